/*
 * Provides a settings screen with six seek bars, one for each of the static values Arg1 to Arg6.
 * The wallpaper service reads these same statics. On start it loads the values from preferences,
 * falling back to defaults, and moves the bars to them. Any progress change writes the bar's value
 * into its static at once. Button1 persists the current statics and closes the screen. Button2
 * resets them to the defaults, persists those and closes. An interstitial ad is requested on
 * creation and requested again after each close. It is shown on a button click if one has loaded.
 */
package com.alex.artwave;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Settings extends Activity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Bar1 to Bar6 map one to one onto Arg1 to Arg6, both in the listeners and in onClick.
	 */
	SeekBar Bar1, Bar2, Bar3, Bar4, Bar5, Bar6;
	public static final String APP_PREFERENCES = "mysettings";
	public static final String APP_PREFERENCES_ARG1 = "arg1";
	public static final String APP_PREFERENCES_ARG2 = "arg2";
	public static final String APP_PREFERENCES_ARG3 = "arg3";
	public static final String APP_PREFERENCES_ARG4 = "arg4";
	public static final String APP_PREFERENCES_ARG5 = "arg5";
	public static final String APP_PREFERENCES_ARG6 = "arg6";
	/**
	 * These are the default values. They stay 0 until onCreate here or in LwpService assigns them.
	 */
	public static int Arg10, Arg20, Arg30, Arg40, Arg50, Arg60;
	static SharedPreferences mSettings;
	/**
	 * These are the current values. They are public static, so edits made here are seen by any
	 * code in the same process without reading the preferences again.
	 */
	public static int Arg1, Arg2, Arg3, Arg4, Arg5, Arg6;
	
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	    // After each close a new ad is requested, so a later click can show one.
	    mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	            requestNewInterstitial();
	        }
	    });
	    
	    requestNewInterstitial();
		
		Arg10 = 2;
		Arg20 = 5;
		Arg30 = 10;
		Arg40 = 10;
		Arg50 = 30;
		Arg60 = 15;
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		// As in LwpService, a stored value is used even when it is 0. A missing key gets the
		// default.
		if (mSettings.contains(APP_PREFERENCES_ARG1)) {
			Arg1 = mSettings.getInt(APP_PREFERENCES_ARG1, 0);
		} else {
			Arg1 = Arg10;
		}
		
		if (mSettings.contains(APP_PREFERENCES_ARG2)) {
			Arg2 = mSettings.getInt(APP_PREFERENCES_ARG2, 0);
		} else {
			Arg2 = Arg20;
		}
		
		if (mSettings.contains(APP_PREFERENCES_ARG3)) {
			Arg3 = mSettings.getInt(APP_PREFERENCES_ARG3, 0);
		} else {
			Arg3 = Arg30;
		}
		
		if (mSettings.contains(APP_PREFERENCES_ARG4)) {
			Arg4 = mSettings.getInt(APP_PREFERENCES_ARG4, 0);
		} else {
			Arg4 = Arg40;
		}
		
		if (mSettings.contains(APP_PREFERENCES_ARG5)) {
			Arg5 = mSettings.getInt(APP_PREFERENCES_ARG5, 0);
		} else {
			Arg5 = Arg50;
		}
		
		if (mSettings.contains(APP_PREFERENCES_ARG6)) {
			Arg6 = mSettings.getInt(APP_PREFERENCES_ARG6, 0);
		} else {
			Arg6 = Arg60;
		}
		
		Bar1 = findViewById(R.id.seekBar1);
		Bar1.setOnSeekBarChangeListener(this);
		Bar2 = findViewById(R.id.seekBar2);
		Bar2.setOnSeekBarChangeListener(this);
		Bar3 = findViewById(R.id.seekBar3);
		Bar3.setOnSeekBarChangeListener(this);
		Bar4 = findViewById(R.id.seekBar4);
		Bar4.setOnSeekBarChangeListener(this);
		Bar5 = findViewById(R.id.seekBar5);
		Bar5.setOnSeekBarChangeListener(this);
		Bar6 = findViewById(R.id.seekBar6);
		Bar6.setOnSeekBarChangeListener(this);
		
		// The listeners are already attached, so each setProgress that changes a bar also calls
		// onProgressChanged. If a stored value exceeds a bar's max from the layout, the bar clamps
		// it, and that clamped value is written back into the static.
		Bar1.setProgress(Arg1);
		Bar2.setProgress(Arg2);
		Bar3.setProgress(Arg3);
		Bar4.setProgress(Arg4);
		Bar5.setProgress(Arg5);
		Bar6.setProgress(Arg6);

		TextView text;
		text = findViewById(R.id.textView1);
		// Labels are one-based. For example, Arg1 = 2 shows "Color 3".
		text.setText("Color " + String.valueOf(Arg1+1));
		
		text = findViewById(R.id.textView2);
		text.setText("Wave " + String.valueOf(Arg2+1));
	}
	
	// Запрос на получение полноэкранной рекламы
		private void requestNewInterstitial() {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so programmatic changes also update the statics. Unsaved values
		// take effect before any button is pressed.
		switch (seekBar.getId()) {
		case R.id.seekBar1: {
			Arg1 = Bar1.getProgress();
			TextView text = findViewById(R.id.textView1);
			text.setText("Color " + String.valueOf(Arg1 + 1));
			break;
		}
		case R.id.seekBar2: {
			Arg2 = Bar2.getProgress();
			TextView text = findViewById(R.id.textView2);
			text.setText("Wave " + String.valueOf(Arg2 + 1));
			break;
		}
		case R.id.seekBar3:
			Arg3 = Bar3.getProgress();
			break;
		case R.id.seekBar4:
			Arg4 = Bar4.getProgress();
			break;
		case R.id.seekBar5:
			Arg5 = Bar5.getProgress();
			break;
		case R.id.seekBar6:
			Arg6 = Bar6.getProgress();
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// Starting a drag on any bar re-syncs all six bars and both labels from the statics.
		Bar1.setProgress(Arg1);
		TextView text = findViewById(R.id.textView1);
		text.setText("Color " + String.valueOf(Arg1+1));
		Bar2.setProgress(Arg2);
		text = findViewById(R.id.textView2);
		text.setText("Wave " + String.valueOf(Arg2+1));
		Bar3.setProgress(Arg3);
		Bar4.setProgress(Arg4);
		Bar5.setProgress(Arg5);
		Bar6.setProgress(Arg6);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// This repeats the read done in onProgressChanged, so the value in effect when the drag
		// ends is kept.
		switch (seekBar.getId()) {
		case R.id.seekBar1: {
			Arg1 = Bar1.getProgress();
			TextView text = findViewById(R.id.textView1);
			text.setText("Color " + String.valueOf(Arg1+1));
			break;
		}
		case R.id.seekBar2: {
			Arg2 = Bar2.getProgress();
			TextView text = findViewById(R.id.textView2);
			text.setText("Wave " + String.valueOf(Arg2 + 1));
			break;
		}
		case R.id.seekBar3:
			Arg3 = Bar3.getProgress();
			break;
		case R.id.seekBar4:
			Arg4 = Bar4.getProgress();
			break;
		case R.id.seekBar5:
			Arg5 = Bar5.getProgress();
			break;
		case R.id.seekBar6:
			Arg6 = Bar6.getProgress();
			break;
		}
	}

	// Bound to the buttons from the layout XML
	@TargetApi(9)
	public void onClick(View v) {
		// The editor is created for every click. Only the two button ids below write anything.
		SharedPreferences.Editor editor = mSettings.edit();
		switch (v.getId()) {
		case R.id.button1: {
			editor.putInt(APP_PREFERENCES_ARG1, Arg1);
			editor.putInt(APP_PREFERENCES_ARG2, Arg2);
			editor.putInt(APP_PREFERENCES_ARG3, Arg3);
			editor.putInt(APP_PREFERENCES_ARG4, Arg4);
			editor.putInt(APP_PREFERENCES_ARG5, Arg5);
			editor.putInt(APP_PREFERENCES_ARG6, Arg6);
			// apply() writes in the background and does not wait, so finish() follows without
			// delay.
			editor.apply();

			finish();
			break;
		}
		case R.id.button2: {
			// After a reset, the defaults are both active and stored. The next open shows, for
			// example, "Color 3" and "Wave 6".
			Arg1 = Arg10;
			Arg2 = Arg20;
			Arg3 = Arg30;
			Arg4 = Arg40;
			Arg5 = Arg50;
			Arg6 = Arg60;
			editor.putInt(APP_PREFERENCES_ARG1, Arg1);
			editor.putInt(APP_PREFERENCES_ARG2, Arg2);
			editor.putInt(APP_PREFERENCES_ARG3, Arg3);
			editor.putInt(APP_PREFERENCES_ARG4, Arg4);
			editor.putInt(APP_PREFERENCES_ARG5, Arg5);
			editor.putInt(APP_PREFERENCES_ARG6, Arg6);
			editor.apply();
	
			finish();
			break;
		}
		}
		
		// This runs after finish() has been called on either button. The ad is shown only if
		// loading has completed.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

}
