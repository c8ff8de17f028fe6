/*
 * Robolectric tests for the Settings activity. open writes the given values to the shared
 * preferences under KEYS, in order, then builds and starts the activity, which should show them on
 * the six seek bars. assertStored reads them back, with -1 as the default for a missing key. One
 * test moves a bar, saves, and then resets. The other checks that a stored value above the bar's
 * maximum is held to 15.
 */
package com.alex.artwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * KEYS and BARS run in parallel: index n pairs a preference key with its seek bar.
	 */
	static final String[] KEYS = {Settings.APP_PREFERENCES_ARG1, Settings.APP_PREFERENCES_ARG2,
			Settings.APP_PREFERENCES_ARG3, Settings.APP_PREFERENCES_ARG4,
			Settings.APP_PREFERENCES_ARG5, Settings.APP_PREFERENCES_ARG6};
	static final int[] BARS = {R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4,
			R.id.seekBar5, R.id.seekBar6};

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Settings.APP_PREFERENCES, Context.MODE_PRIVATE);
	}

	static Settings open(int... stored) {
		// clear() comes first so no key from an earlier test survives; keys beyond stored.length
		// are then absent.
		SharedPreferences.Editor editor = preferences().edit().clear();
		for (int n = 0; n < stored.length; n++) {
			editor.putInt(KEYS[n], stored[n]);
		}
		// commit writes synchronously, so the activity built next reads these values.
		editor.commit();
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	static String label(Settings settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	static void assertStored(int... values) {
		for (int n = 0; n < values.length; n++) {
			assertEquals(KEYS[n], values[n], preferences().getInt(KEYS[n], -1));
		}
	}

	@Test
	public void opensStoredValuesMovesSavesAndResets() {
		Settings settings = open(3, 4, 5, 6, 7, 8);
		for (int n = 0; n < 6; n++) {
			assertEquals(3 + n, ((SeekBar) settings.findViewById(BARS[n])).getProgress());
		}
		// Each label shows progress + 1: stored 3 gives "Color 4".
		assertEquals("Color 4", label(settings, R.id.textView1));
		assertEquals("Wave 5", label(settings, R.id.textView2));

		((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(9);
		assertEquals(9, Settings.Arg1);
		assertEquals("Color 10", label(settings, R.id.textView1));

		settings.findViewById(R.id.button1).performClick();
		assertStored(9, 4, 5, 6, 7, 8);
		assertTrue(settings.isFinishing());

		settings = open(3, 4, 5, 6, 7, 8);
		settings.findViewById(R.id.button2).performClick();
		// Reset stores the defaults 2, 5, 10, 10, 30, 15, whatever was stored before.
		assertStored(2, 5, 10, 10, 30, 15);
		assertEquals(2, Settings.Arg1);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void storedValueOutOfRangeIsHeldToTheBarMaximum() {
		Settings settings = open(40);
		// SeekBar clamps progress to its maximum, so 40 becomes 15; Arg1 and the label follow the
		// clamped value.
		assertEquals(15, ((SeekBar) settings.findViewById(R.id.seekBar1)).getProgress());
		assertEquals(15, Settings.Arg1);
		assertEquals("Color 16", label(settings, R.id.textView1));
	}
}
