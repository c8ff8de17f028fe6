// Stand-in for the ads SDK's listener: the stand-in InterstitialAd never loads an ad, so no ad is
// ever closed.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
