package com.daldarix.Android.VengeanceLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A touch button, drawn as a rounded box with centered text or as a bitmap scaled to its
 * rectangle.
 */
public class CustomButton {
	
	public boolean Enabled = false;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int beval = 6;
    private VengeanceActivity parentActivity = null;
    private int x,y,width,height;
    
	public CustomButton(VengeanceActivity parentActivity, int x, int y, int width, int height){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.Enabled = true;
		this.parentActivity = parentActivity;
	}
	
	/**
	 * Draws the button.
	 * @param text The text inside the button.
	 * @param canvas The canvas to draw to.
	 * @param enabled Enabled
	 * @param color Color of the text inside the button.
	 * @param buttonBitmap The bitmap of the button or null if you want to just draw a boxy button.
	 */
	public void Draw(String text, Canvas canvas, boolean enabled, int color, Bitmap buttonBitmap){
		if(enabled){
			// Enabled is only ever set true here. Passing false skips drawing and leaves Enabled
			// as it was.
			Enabled = enabled;
			
			int fontSize = 22;
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.GRAY);
			paint.setTextSize(fontSize);

			//If My Bitmap is null do this
			if(buttonBitmap == null){
				RectF rect = new RectF(x, y, x + width, y + height);
				canvas.drawRoundRect(rect, beval, beval, paint);
				paint.setColor(color);
				paint.setTextAlign(Paint.Align.CENTER);
				// The baseline sits two thirds down plus 2 px: height 60 at y 100 gives 142.
				canvas.drawText(text, x + width/2, y+2 + height*2/3, paint);
			}
			else{
				//Make the rectangles to draw the bitmap
				Rect src = new Rect(0,0, buttonBitmap.getWidth(), buttonBitmap.getHeight());
				Rect dst = new Rect(x,y,x + width,y + height);
				canvas.drawBitmap(buttonBitmap, src, dst, paint);
			}
		}
	}
	
	
	/**
	 * Call this method in the on touch event to see if the button was pressed.
	 * @param mx Mouse X position
	 * @param my Mouse Y position
	 * @return true if the button is enabled and the point is inside it
	 */
	public boolean WasPressed(float mx, float my){
		// Edges are exclusive, so a touch exactly on the border misses.
		boolean clicked = Enabled && ((mx > x) && (my > y) && (mx<x+width) && (my<y+height));
		
		if(clicked){
			// The click sound plays on every hit, so call this once per touch.
			parentActivity.PlaySound(Sounds.Click);
		}
		return	clicked;	
	}
	
}
