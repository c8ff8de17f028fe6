// Stand-in for the ads SDK's full-screen ad, which no registry here serves: it never loads an ad,
// so isLoaded() is false and show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		// Always false, unlike the SDK, where it turns true once an ad loads.
		return false;
	}

	public void show() {
	}
}
