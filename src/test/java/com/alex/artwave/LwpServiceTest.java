/*
 * Robolectric tests that start LwpService with one stored setting and check what it does. The
 * first checks that the other five settings get their defaults and that the renderer's width comes
 * from the display. The second drives the engine's renderer by hand and checks that a touch
 * ripples the surface. rendererOf reads the engine's private renderer field by reflection.
 * startWithStored clears the preferences and stores Arg1 alone before the service starts.
 */
package com.alex.artwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LwpServiceTest {

	static MyClassRenderer rendererOf(WallpaperService.Engine engine) throws Exception {
		Field field = LwpService.MyClassEngine.class.getDeclaredField("renderer");
		field.setAccessible(true);
		return (MyClassRenderer) field.get(engine);
	}

	static LwpService startWithStored(int arg1) {
		SettingsTest.preferences().edit().clear().putInt(Settings.APP_PREFERENCES_ARG1, arg1).commit();
		// The static fields outlive each test, so they are set to -1 first; any other value seen
		// afterwards came from the service's start.
		Settings.Arg1 = Settings.Arg2 = Settings.Arg3 = Settings.Arg4 = Settings.Arg5 = Settings.Arg6 = -1;
		return Robolectric.setupService(LwpService.class);
	}

	@Test
	public void startLoadsStoredOrDefaultSettingsAndMakesAnEngineWithItsRenderer() throws Exception {
		LwpService service = startWithStored(0);

		assertEquals(0, Settings.Arg1);
		assertEquals(5, Settings.Arg2);
		assertEquals(10, Settings.Arg3);
		assertEquals(10, Settings.Arg4);
		assertEquals(30, Settings.Arg5);
		assertEquals(15, Settings.Arg6);
		assertEquals(service.getResources().getDisplayMetrics().widthPixels, MyClassRenderer.width0);

		WallpaperService.Engine engine = service.onCreateEngine();
		assertTrue(engine instanceof GLWallpaperService.GLEngine);
		assertTrue(rendererOf(engine) != null);
		engine.onDestroy();
	}

	// A press at the left edge, half way down: the ripple moves that edge's column, which Wave0
	// left still while it wrote xy_move by j instead of js.
	@Test
	public void touchThroughTheEngineRipplesTheSurfaceAtTheEdge() throws Exception {
		LwpService service = startWithStored(12);
		Settings.Arg5 = 0;
		WallpaperService.Engine engine = service.onCreateEngine();
		// The engine asks for touches: without that a wallpaper window is not touchable.
		int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
		assertEquals(0, windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		MyClassRenderer renderer = rendererOf(engine);
		int width = MyClassRenderer.width0, height = MyClassRenderer.height0;
		// No GL thread runs here, so the test calls the renderer in GLSurfaceView's order:
		// created, then changed, then frames.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		renderer.onDrawFrame(null);
		float[] before = MyClassRendererTest.vertices();

		// The arguments are downTime, eventTime, action, x, y and metaState, so x 0 is the left
		// edge and y is half the surface height.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, height / 2f, 0));
		float moved = 0;
		// The ripple may take frames to reach the vertices, so the largest change over ten frames
		// is kept.
		for (int frame = 0; frame < 10; frame++) {
			renderer.onDrawFrame(null);
			float[] after = MyClassRendererTest.vertices();
			// Column 0 of every strip past the first; y and z of each vertex.
			for (int s = 1; s <= Settings.Arg4 + 11; s++) {
				for (int j = 0; j <= 2; j++) {
					// Vertices run as strips of 3 rows of 51 columns, 3 floats each. Strip 2, row
					// 1, column 0 starts at ((2*3+1)*51)*3 = 1071, and the +1 and +2 offsets are
					// its y and z.
					int v = ((s * 3 + j) * 51) * 3;
					moved = Math.max(moved, Math.abs(after[v + 1] - before[v + 1]) + Math.abs(after[v + 2] - before[v + 2]));
				}
			}
		}
		assertTrue("edge column moved by " + moved, moved > 1e-3f);
		engine.onDestroy();
	}
}
