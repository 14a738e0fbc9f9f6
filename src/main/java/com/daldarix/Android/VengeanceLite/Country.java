package com.daldarix.Android.VengeanceLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * One territory: its owner, armies, neighbours and the map pixel where its flood fill starts.
 */
public class Country {
	/**
	 * My ID.
	 */
	public int ID = 0;
	
	/**
	 * The reference for this country's parent map. 
	 */
	public Map map = null;
	
	/**
	 * The point where the flood fill will be initiated. Not the countries actual center of gravity.
	 */
	public Point center = new Point();
	
	/**
	 * The ID of the player that owns this country. 
	 */
	public int owner = 0;
	
	/**
	 * The number of armies on me.
	 */
	public int armies = 1;
	
	/**
	 * The list of adjacent countries.
	 */
	public List<Country> AdjacentsCountryList = null; 
	
	/**
	 * Time the current highlight started.
	 */
	private long HighlightTimer = 0;
	
	/**
	 * How long to show the highlight for in milliseconds.
	 */
	private long HighlightTimerOut = 500;

	/**
	 * Handle to the continent we belong to.
	 */
	public Continent Continent = null;

	/**
	 * Handle of my parent
	 */
	private Vengeance parent = null;
	
	/**
	 * The color to flash for highlight.
	 */
	private int HighlightColor = Color.BLACK;
	
	/**
	 * Default paint object used for drawing to screen.
	 */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	long maxDepth = 1;
    /**
     * Queues are kept between fills. A fill drains queue, but borders is emptied only when
     * colorDiaginals is true.
     */
    Queue<Point> queue = new LinkedList<Point>();
    Queue<Point> borders = new LinkedList<Point>();
	
    /**
     * The last simple roll result.
     */
    public int lastSimpleRoll = 0;
    
    /**
     * Called once during game initialization. This will parse each line
     * and setup the object from a comma delimited line. 
     * @param line
     */
	public Country(Map map, String line, Vengeance parent, Bitmap mapImage){
		
		//This has to do with my math for scaling the countries
		int standardMapWidth = 640;
		// Coordinates are written for a 640x480 map and scaled to the bitmap. With integer math,
		// x=320 on a 1280-wide bitmap becomes 640.
		int standardMapHeight = 480;
		
		this.parent = parent;
		this.map = map;
		// On a malformed line, fields parsed before the failure keep their values and the rest
		// stay at their defaults.
		try{
			String lineBrokenUp[] = line.split(",");
			this.ID = Integer.parseInt(lineBrokenUp[0]);
			
			//Scale the point from the standard map size to the map's bitmap size
			center.x = (Integer.parseInt(lineBrokenUp[1]) * mapImage.getWidth()) / standardMapWidth;
			center.y = (Integer.parseInt(lineBrokenUp[2]) * mapImage.getHeight()) / standardMapHeight;
			
		}catch (Exception ex){
			ex.getMessage();
		}
		
	}
	
	/**
	 * Purpose: Flood fill my color into the bitmap at the point that I'm at
	 * @param tempBitmap The bitmap to fill
	 * @param selected Should I be drawn selected
	 */
	public void ColorCountryForScreen(Bitmap tempBitmap, boolean selected){
		
		//start with a default country color
		int colorToUse = Color.DKGRAY;
		
		//If fog of war is off or I'm visible to the human, use the owner's color
		if(!this.parent.FogOfWar || isCountryAdjacentToHuman()){
			// The owner's color shows only when fog is off or the human owns this country or a
			// neighbour; otherwise it stays dark gray.
			colorToUse = map.findColorByPlayerID(this.owner);
		}
		
		FloodFillQueue(tempBitmap, colorToUse, true);
	}
	
	/**
	 * This method draws to the mapCanvas during the OnDraw of Vengeance.
	 * @param tempCanvas
	 * @param selected
	 */
	public void HighLightIfNeeded(Canvas tempCanvas,  boolean selected){

		//If I'm selected do this
		if( selected && 0L != ((System.currentTimeMillis() - map.SelectedCountryTime) / 600) % 2){

			//Draw selected country (flash it)
			int colorToUse = Color.DKGRAY;
			// The flash alternates in 600 ms periods counted from map.SelectedCountryTime, drawing
			// only in odd periods. At 1300 ms, 1300/600=2, which is even, so nothing is drawn.
			FillCountryWithCircle(tempCanvas, colorToUse);
		}
		
		//Do my highlights last so they can draw over everything if needed
		if((System.currentTimeMillis() - HighlightTimer) < HighlightTimerOut){
			// Drawn after the selection flash so it covers it. It lasts HighlightTimerOut ms from
			// the last Highlight call.
			FillCountryWithCircle(tempCanvas, HighlightColor);
		}
		
	}
	
	/**
	 * Purpose: Reach out to my adjacents to see if I'm adjacent to a human
	 * @return true if I find a human 
	 */
	boolean isCountryAdjacentToHuman(){
		// Stays false while parent.me is null. A country the human owns counts as adjacent to
		// itself.
		boolean adjacent = false;
		//Lets be safe

		if( parent.me != null ){
			
			//If I'm owned by the human player I'm adjacent :)
			if(this.owner == parent.me.ID){
				adjacent = true;
			}
			//If your adjacent country is owned by the human
			else if( AdjacentsCountryList != null ){
				for( Country tempCountry : AdjacentsCountryList){
					if( tempCountry.owner == parent.me.ID){
						adjacent = true;
						break;
					}
				}
			}
		}
	
		return adjacent;
	}
	
	/**
	 * Gets called during the game's initialization process
	 * and ensures each country knows what it's adjacent to.
	 * Note countries are keeping a Country reference for easy lookup.
	 * @param AdjacentsCountryList A country list of every country adjacent to me.
	 */
	public void SetAdjacentCountries(List<Country> AdjacentsCountryList){
		// Stores the given list itself. FindAdjacentEnemyCountry needs this set before it is
		// called.
		this.AdjacentsCountryList = AdjacentsCountryList; 
	}
	
	/**
	 * Calling this method will flash the designated color on my exact spot for the
	 * supplied duration.
	 * @param HighlightColor Hex of the color
	 * @param HighlightTimerOut Milliseconds
	 */
	public void Highlight(int HighlightColor, int HighlightTimerOut) {
		// Restarting the timer means a new call replaces any highlight still showing.
		HighlightTimer = System.currentTimeMillis();
		this.HighlightColor = HighlightColor;
		this.HighlightTimerOut = HighlightTimerOut;		
	}
	
	/**
	 * Returns the first adjacent country not owned by the given player.
	 * @return The enemy Country or null if there is none
	 */
	public Country FindAdjacentEnemyCountry(Player tempPlayer) {
		// AdjacentsCountryList must be set, or the loop throws NullPointerException. Returns the
		// first match in list order.
		Country returnCountry = null;
		
		//For each country adjacent to "me"
		for(Country tempCountry : this.AdjacentsCountryList){
				if(tempCountry.owner != tempPlayer.ID){
					returnCountry = tempCountry;
					break;
				}
		}
		
		return returnCountry;
	}
	
	/**
	 * Used to fill countries with a circle.
	 * @param mapCanvas Input canvas
	 * @param FillColor Color of the inside
	 */
	public void FillCountryWithCircle(Canvas mapCanvas, int FillColor){
		int widthOfCircle = 16;
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(FillColor);
		// Drawn one pixel below center: first filled, then outlined in light gray over the same
		// edge.
		mapCanvas.drawCircle(center.x, center.y + 1, widthOfCircle , paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(2);
		mapCanvas.drawCircle(center.x, center.y + 1, widthOfCircle, paint);
	}
	
    /**
     * Method will take a bitmap and flood fill it with a color.
     * 
     * A queue is used instead of recursion. Borders have to be overwritten afterwards since
     * they're collected during the fill.
     * @param tempBitmap The bitmap to flood fill
     */
    public void FloodFillQueue(Bitmap tempBitmap, int FillColor, boolean colorDiaginals){
    	
    	// With a debugger attached, only the single center pixel is set and the queue fill is
    	// skipped.
    	if(parent.isDebuggerConnected){
    		//Only set the center pixel while a debugger is attached
    		tempBitmap.setPixel(this.center.x, this.center.y, FillColor);
    	}
    	else if((map != null) && (map.mapOriginalReadOnly != null) && (tempBitmap != null)){
    		//We need a starting node to work with
    		queue.add(this.center);
    		// This is never updated, so only steps leading straight back to the center are
    		// skipped.
    		Point lastPointTested = this.center;
    		
    			
	    		//Pull points off the queue
	    		while(!queue.isEmpty()){
	    			//Grab this next point
					Point p = queue.remove();
				
					//If this isn't a node we should worry about skip it
					if(p.x >= 0 && p.y >= 0 && p.x < tempBitmap.getWidth() && p.y < tempBitmap.getHeight()){
						
						//If the color below this point isn't a border color fill it
						if(map.mapOriginalReadOnly.getPixel(p.x,p.y) == Color.WHITE)
						{
							//If it's already FillColor skip this guy
							if(tempBitmap.getPixel(p.x, p.y) != FillColor)
							{
								//visit this point
								tempBitmap.setPixel(p.x,p.y,FillColor);
								
								//if the fill color doesn't equal the color at p.x,p.y then adjust our fill color
								//to the color the bitmap actually stored
								if(FillColor != tempBitmap.getPixel(p.x, p.y)){
									// Adopt the value the bitmap actually stored. Otherwise the
									// "!= FillColor" check would never match a filled pixel, and
									// the fill would keep revisiting.
									FillColor = tempBitmap.getPixel(p.x, p.y);
								}
								//Don't go back to the starting point
								if((p.x + 1) == lastPointTested.x && p.y == lastPointTested.y){}
								else{queue.add(new Point(p.x + 1, p.y));}
								
								//Don't go back to the starting point
								if(p.x == lastPointTested.x && (p.y - 1) == lastPointTested.y){}
								else{queue.add(new Point(p.x, p.y - 1));}
								
								//Don't go back to the starting point
								if(p.x == lastPointTested.x && (p.y + 1) == lastPointTested.y){}
								else{queue.add(new Point(p.x, p.y + 1));}
								
								//Don't go back to the starting point
								if((p.x - 1) == lastPointTested.x && p.y == lastPointTested.y){}
								else{queue.add(new Point(p.x - 1, p.y));}
							}
						}
						else{
							// Non-white pixels in the read-only map end the fill and are recorded
							// for repainting; the same pixel may be recorded more than once.
							borders.add(p);
						}
					}
				}// End While
		
		//We have to go back one more time to paint over the borders
			if(colorDiaginals){
				// Each border pixel and its four neighbours turn black, thickening the border by
				// one pixel each side. Pixels on the bitmap edge only blacken themselves.
				while(!borders.isEmpty()){
					//get the border point 
					Point p = borders.remove();
					//set it to borderColor
					tempBitmap.setPixel(p.x, p.y, Color.BLACK);
					
					//Color around this one to overtake the diagonals
					if(((p.x - 1) >= 0) && ((p.y - 1) >= 0) && 
							((p.x + 1) < tempBitmap.getWidth()) && ((p.y + 1) < tempBitmap.getHeight()))
					{
						tempBitmap.setPixel(p.x + 1, p.y, Color.BLACK);
						tempBitmap.setPixel(p.x - 1, p.y, Color.BLACK);
						tempBitmap.setPixel(p.x, p.y + 1, Color.BLACK);
						tempBitmap.setPixel(p.x, p.y - 1, Color.BLACK);
					}
				}//End while border
			}//End if colorDiaginals
    	}//End undebugged
    }//End FloodFillQueue
    
	public boolean isOwnedByHuman(){
		boolean result = false;
		
		if((this.parent != null) && (this.parent.me != null)){
			// False when parent or parent.me is null.
			result = (this.owner == this.parent.me.ID) ? true: false;
		}
		return result;
	}
}
