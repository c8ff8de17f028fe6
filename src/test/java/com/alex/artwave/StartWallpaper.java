/*
 * Prints a report and asserts nothing. It shows the settings the service loaded, the surface size
 * taken from the display, and a sample of vertices with their colours after five frames. It then
 * shows the two labels of the settings screen. The engine is destroyed before that screen opens.
 */
package com.alex.artwave;

import android.app.Activity;
import android.service.wallpaper.WallpaperService;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's run command. Robolectric plays Android's part: it creates LwpService
 * and its engine, this class plays the GL thread's part for the engine's renderer (Robolectric
 * has no EGL, and its GLES calls draw nothing), and then opens the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

	@Test
	public void run() throws Exception {
		LwpService service = Robolectric.setupService(LwpService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		MyClassRenderer renderer = LwpServiceTest.rendererOf(engine);
		// The service's start has already set these from the display, so they are read only after
		// setupService.
		int width = MyClassRenderer.width0, height = MyClassRenderer.height0;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		for (int frame = 0; frame < 5; frame++) {
			renderer.onDrawFrame(null);
		}
		System.out.printf("settings: %d %d %d %d %d %d%n", Settings.Arg1, Settings.Arg2, Settings.Arg3,
				Settings.Arg4, Settings.Arg5, Settings.Arg6);
		System.out.printf("surface: %d x %d%n", width, height);
		float[] vertex = MyClassRendererTest.vertices();
		float[] color = MyClassRendererTest.staticArray("color");
		// v is a vertex index running 0, 76 and so on up to 456 over the first three strips of 153
		// vertices, so its floats sit at v*3 and its colour at v*4.
		for (int v = 0; v < 153 * 3; v += 76) {
			System.out.printf("vertex %d: (%.3f, %.3f, %.3f) colour (%.2f, %.2f, %.2f, %.0f)%n", v,
					vertex[v * 3], vertex[v * 3 + 1], vertex[v * 3 + 2],
					color[v * 4], color[v * 4 + 1], color[v * 4 + 2], color[v * 4 + 3]);
		}
		engine.onDestroy();

		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		System.out.printf("settings screen: \"%s\", \"%s\"%n",
				((TextView) settings.findViewById(R.id.textView1)).getText(),
				((TextView) settings.findViewById(R.id.textView2)).getText());
	}
}
