package com.daldarix.Android.VengeanceLite;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's legacy canvas describes the bitmaps drawn on a bitmap but not the text. This one
 * adds each text to the description too, so a test reads what a frame shows.
 */
@Implements(Canvas.class)
public class ShadowTextCanvas extends ShadowLegacyCanvas {
	@Implementation
	@Override
	protected void drawText(String text, float x, float y, Paint paint) {
		super.drawText(text, x, y, paint);
		appendDescription("\ntext: " + text);
	}
}
