/*
 * Drives the renderer by hand with fixed settings on a 480 x 800 surface, then checks its private
 * static vertex, colour and normal arrays. staticArray reads an array by reflection and clones it,
 * so a later frame can't change a copy already taken. Each strip holds 3 rows of 51 columns, and y
 * picks the middle column of one row.
 */
package com.alex.artwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyClassRendererTest {

	static float[] vertices() throws Exception {
		return staticArray("vertex");
	}

	static float[] staticArray(String name) throws Exception {
		Field field = MyClassRenderer.class.getDeclaredField(name);
		field.setAccessible(true);
		return ((float[]) field.get(null)).clone();
	}

	// y of the middle column of strip s, row j
	static float y(float[] vertex, int s, int j) {
		// For example, s = 11 and j = 0 give ((33*51)+25)*3+1 = 5125.
		return vertex[((s * 3 + j) * 51 + 25) * 3 + 1];
	}

	@Test
	public void frameFollowsSurfaceSizeAndSettings() throws Exception {
		Settings.Arg1 = 13;
		Settings.Arg2 = 0;
		Settings.Arg3 = 10;
		Settings.Arg4 = 0;
		Settings.Arg5 = 0;
		Settings.Arg6 = 15;
		MyClassRenderer.width0 = 0;
		MyClassRenderer renderer = new MyClassRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);

		float[] vertex = vertices();
		// Columns span ±1.25 * 480/800.
		assertEquals(-0.75f, vertex[0], 1e-5f);
		// Index 50 * 3 is column 50 of row 0, the right end of the row.
		assertEquals(0.75f, vertex[50 * 3], 1e-5f);
		// smax = Arg4 + 11 = 11: strip 0 sits near 0.1 - 1.32, strip 11 near 0.1 + 1.08.
		assertEquals(-1.22f, y(vertex, 0, 0), 0.1f);
		assertEquals(1.18f, y(vertex, 11, 0), 0.1f);

		// Palette 13 is cyan; row 0 of each strip is transparent.
		float[] color = staticArray("color");
		// 12 strips of 3 rows of 51 vertices make 1836 vertices, so (1836 - 1) * 4 = 7340 is the
		// last vertex's red.
		int last = (12 * 3 * 51 - 1) * 4;
		assertEquals(0.5f, color[last], 0f);
		assertEquals(1.5f, color[last + 1], 0f);
		assertEquals(1.5f, color[last + 2], 0f);
		assertEquals(1f, color[last + 3], 0f);
		assertEquals(0f, color[3], 0f);
		// 11*3*51 is row 0 of strip 11, and adding 51 gives its row 1.
		assertEquals(0f, color[(11 * 3 * 51) * 4 + 3], 0f);
		assertEquals(1f, color[(11 * 3 * 51 + 51) * 4 + 3], 0f);

		// Rows rise by powy (0, 0.008, 0.13), so the outer row's normal leans +y like row 1's.
		float[] normal = staticArray("normal");
		assertTrue(normal[(51 + 25) * 3 + 1] > 0);
		assertTrue(normal[(2 * 51 + 25) * 3 + 1] > 0);
		assertTrue(normal[(2 * 51 + 50) * 3 + 1] > 0);

		// A new Arg4 rebuilds the strips in the next frame: smax = 25.
		Settings.Arg4 = 14;
		renderer.onDrawFrame(null);
		vertex = vertices();
		assertEquals(1.18f, y(vertex, 25, 0), 0.1f);
		assertEquals(-0.16f, y(vertex, 11, 0), 0.1f);
	}
}
