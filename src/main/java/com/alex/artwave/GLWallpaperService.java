/*
 * Lets a live wallpaper draw with GLES. Each GLEngine owns a GLSurfaceView whose getHolder returns
 * the engine's own surface holder, so the view's GL thread renders onto the wallpaper. Callers set
 * the client version, then the renderer, then the render mode on the engine, which passes each to
 * the view. Visibility changes pause and resume that thread, and onDestroy ends it.
 */
package com.alex.artwave;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper service whose engines draw with GLES through a GLSurfaceView.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends Engine {

		/**
		 * A GLSurfaceView on the engine's own surface: the engine's surface callbacks reach its
		 * GL thread. It is never attached to a window, so the engine ends that thread itself.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView {

			WallpaperGLSurfaceView() {
				super(GLWallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void onDestroy() {
				// GLSurfaceView's detach hook is what asks its GL thread to exit and waits for it
				// to finish.
				super.onDetachedFromWindow();
			}
		}

		private final WallpaperGLSurfaceView glSurfaceView;

		public GLEngine() {
			glSurfaceView = new WallpaperGLSurfaceView();
			// A wallpaper engine gets no touch events until it asks for them.
			setTouchEventsEnabled(true);
		}

		/**
		 * Must come before setRenderer: GLSurfaceView refuses a new client version once its GL
		 * thread exists.
		 */
		public void setEGLContextClientVersion(int version) {
			glSurfaceView.setEGLContextClientVersion(version);
		}

		public void setRenderer(GLSurfaceView.Renderer renderer) {
			glSurfaceView.setRenderer(renderer);
		}

		public void setRenderMode(int renderMode) {
			glSurfaceView.setRenderMode(renderMode);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				// Resuming lets the GL thread draw again; pausing while hidden stops frames nobody
				// sees.
				glSurfaceView.onResume();
			} else {
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glSurfaceView.onDestroy();
		}
	}
}
