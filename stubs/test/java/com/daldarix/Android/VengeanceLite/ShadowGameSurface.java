// Stand-in for the surface that Android gives a SurfaceView, for Robolectric, whose own holder
// locks no canvas. This holder locks a canvas over a bitmap of the view's size, or none while the
// view has no size yet, and keeps the last posted frame, with the descriptions of the recent ones.
package com.daldarix.Android.VengeanceLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView surfaceView;
	private final BitmapHolder holder = new BitmapHolder();
	public volatile Bitmap lastFrame = null;
	public volatile int framesPosted = 0;
	public final List<String> recentFrames = Collections.synchronizedList(new LinkedList<String>());

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	private class BitmapHolder extends FakeSurfaceHolder {
		private Bitmap locked = null;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			if (surfaceView.getWidth() < 1 || surfaceView.getHeight() < 1) {
				return null;
			}
			locked = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(locked);
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = locked;
			// Robolectric describes what was drawn only in its legacy graphics mode.
			if (Shadow.extract(locked) instanceof ShadowLegacyBitmap) {
				recentFrames.add(Shadows.shadowOf(locked).getDescription());
				if (recentFrames.size() > 100) {
					recentFrames.remove(0);
				}
			}
			framesPosted++;
		}
	}
}
