package com.daldarix.Android.VengeanceLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

/**
 * A ten-frame sprite animation lasting one second, centered on a country, with the armies lost
 * shown above it.
 */
public class Explosion {
	
	private int explosionFrame = 0;
	private long explosionTimer = 0;
	private final long explosionLength = 1000;
	private final int explosionFramesTotal = 10;
	private Bitmap explosionBitmap = null;
	private Country countryLastHit = null;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean Done = false;
	private int ArmiesLost = 1;

	/**
	 * Constructor
	 * @param to Where are we drawing it at?
	 * @param explosionBitmap The bitmap you want.
	 * @param map a map
	 * @param ArmiesLost The number of armies lost, shown above the explosion
	 */
	public Explosion(Country to, Bitmap explosionBitmap, Map map, int ArmiesLost){
		countryLastHit = to;
		this.explosionBitmap = explosionBitmap;
		this.explosionTimer = System.currentTimeMillis();
		this.ArmiesLost = ArmiesLost;
	}
	
	/**
	 * Draws the current explosion frame.
	 * @param tempCanvas
	 */
	public void Draw(Canvas tempCanvas){

		try{
			//Sanity check to make sure your bitmap is valid and that you haven't finished the explosion
			if((countryLastHit != null && explosionBitmap != null) && (explosionBitmap != null && explosionBitmap.getWidth() > 0) && explosionFrame < explosionFramesTotal){
				
				//Standard width of each frame
				int explosionBitmapWidth = explosionBitmap.getWidth() / explosionFramesTotal; 
				int explosionBitmapHeight = explosionBitmap.getHeight();
				
				//Point to draw it at
				Point drawAtPoint = new Point(countryLastHit.center.x - explosionBitmapWidth/2, countryLastHit.center.y - explosionBitmapHeight/2);
				
				//Rectangles to draw to and from
				Rect drawAtRect = new Rect(drawAtPoint.x, drawAtPoint.y, drawAtPoint.x +  explosionBitmapWidth, drawAtPoint.y + explosionBitmapHeight);
				// Frames sit side by side in one strip: a 500 px strip gives 50 px frames, and
				// frame 3 spans x 150 to 200.
				Rect drawFromRect = new Rect(explosionFrame * explosionBitmapWidth, 0, (explosionFrame + 1) * explosionBitmapWidth, explosionBitmapHeight);
				
				//Do the draw!
				tempCanvas.drawBitmap(explosionBitmap, drawFromRect, drawAtRect, paint);
				
				//Pick the frame from the elapsed time
				explosionFrame = (int) (explosionFramesTotal * (System.currentTimeMillis() - this.explosionTimer) / explosionLength);

				//If the current time takes me above when I'm done
				if((System.currentTimeMillis() - explosionLength) >= explosionTimer){
					// The frame index is elapsed time scaled to 10 frames per 1000 ms, so 450 ms
					// gives frame 4. At 1000 ms it reaches 10, Done is set and drawing stops.
					Done = true;
				}
				//Write the Number of armies lost
				paint.setTextSize(20);
				paint.setColor(Color.RED);
				// The label rises 2 px per frame from the frame's top-left corner.
				tempCanvas.drawText("-"+this.ArmiesLost,drawAtPoint.x, drawAtPoint.y - explosionFrame*2, paint);
			}
		}
		catch(Exception ex){
			// Drawing errors are logged and that frame is skipped, so one explosion cannot break
			// the whole draw pass.
			Log.e("Explosion","Exception drawing explosion: "+ ex.getMessage());
		}
	}
}
