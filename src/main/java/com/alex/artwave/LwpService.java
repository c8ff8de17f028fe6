/*
 * Runs a live wallpaper drawn with OpenGL ES 2. On service creation it loads six integer settings
 * from the shared preferences into the public static fields of Settings. Any key not yet stored
 * falls back to a built-in default. It also stores the screen size in static fields of
 * MyClassRenderer. Each engine it creates gets its own MyClassRenderer, drawn continuously, and
 * passes touch events on to it.
 */
package com.alex.artwave;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public class LwpService extends GLWallpaperService {

	public void onCreate() {
		super.onCreate();
		Settings.mSettings = getSharedPreferences(Settings.APP_PREFERENCES, Context.MODE_PRIVATE);
		// The defaults must be assigned before the fallbacks below read them. The same values are
		// repeated in Settings.onCreate.
		Settings.Arg10 = 2;
		Settings.Arg20 = 5;
		Settings.Arg30 = 10;
		Settings.Arg40 = 10;
		Settings.Arg50 = 30;
		Settings.Arg60 = 15;
		// Checking contains() means a stored 0 still wins over the default. The 0 passed to getInt
		// is never used when the key exists.
		if (Settings.mSettings.contains(Settings.APP_PREFERENCES_ARG1)) {
			Settings.Arg1 = Settings.mSettings.getInt(Settings.APP_PREFERENCES_ARG1, 0);
		} else {
			Settings.Arg1 = Settings.Arg10;
		}
		if (Settings.mSettings.contains(Settings.APP_PREFERENCES_ARG2)) {
			Settings.Arg2 = Settings.mSettings.getInt(Settings.APP_PREFERENCES_ARG2, 0);
		} else {
			Settings.Arg2 = Settings.Arg20;
		}
		if (Settings.mSettings.contains(Settings.APP_PREFERENCES_ARG3)) {
			Settings.Arg3 = Settings.mSettings.getInt(Settings.APP_PREFERENCES_ARG3, 0);
		} else {
			Settings.Arg3 = Settings.Arg30;
		}
		if (Settings.mSettings.contains(Settings.APP_PREFERENCES_ARG4)) {
			Settings.Arg4 = Settings.mSettings.getInt(Settings.APP_PREFERENCES_ARG4, 0);
		} else {
			Settings.Arg4 = Settings.Arg40;
		}
		if (Settings.mSettings.contains(Settings.APP_PREFERENCES_ARG5)) {
			Settings.Arg5 = Settings.mSettings.getInt(Settings.APP_PREFERENCES_ARG5, 0);
		} else {
			Settings.Arg5 = Settings.Arg50;
		}
		if (Settings.mSettings.contains(Settings.APP_PREFERENCES_ARG6)) {
			Settings.Arg6 = Settings.mSettings.getInt(Settings.APP_PREFERENCES_ARG6, 0);
		} else {
			Settings.Arg6 = Settings.Arg60;
		}

		// The screen size is read once per service creation, not per engine or surface change.
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		MyClassRenderer.width0 = displaymetrics.widthPixels;
		MyClassRenderer.height0 = displaymetrics.heightPixels;
	}

	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new MyClassEngine();
	}

	class MyClassEngine extends GLEngine {

		private MyClassRenderer renderer;

		public MyClassEngine() {
			super();

			// Version 2 is requested before the renderer is attached.
			setEGLContextClientVersion(2);

			renderer = new MyClassRenderer();

			setRenderer(renderer);

			// render continuously
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}

		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Each touch goes straight to this engine's renderer without filtering.
			renderer.onTouchEvent(event);
		}

	}

}
