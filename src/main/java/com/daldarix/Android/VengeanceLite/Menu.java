/*
 * Draws the game's setup screen and turns taps on it into changes to four choices: map, player
 * color, player count and AI difficulty. Those choices persist in the "GamePrefereces" shared
 * preferences. The constructor sets defaults and then overrides them with any saved values. Draw
 * renders the selected map on the left and a 307-pixel side panel on the right, rebuilding all
 * five buttons on each call. Click hit-tests those buttons and the map area against the layout and
 * width left by the last Draw, updates the choices, and writes all four back.
 */
package com.daldarix.Android.VengeanceLite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The Menu class.
 */
public class Menu {
	private VengeanceActivity parentActivity = null;
	private Vengeance vengeance = null;
	/**
	 * Pixel width of the right-hand panel; Draw places the panel at canvas width minus this, and
	 * Click treats everything left of that edge as the map area.
	 */
	private final int sideMenuWidth = 307;

	// Maximum number of players
	private static final int MaxPlayers = 6;

	/**
	 * Color choices for players.
	 */

	public int[] availableColors = new int[] { Color.BLUE, Color.rgb(220, 0, 0),
			Color.rgb(35, 200, 35), Color.rgb(148, 0, 211),
			Color.rgb(139, 69, 19), Color.rgb(255, 185, 15), };

	/**
	 * Menu options. These default values can be changed by the user and are
	 * saved in the preferences.
	 */
	
	public int selectedMap = maps.SampleMap.ordinal();
	/**
	 * Index into availableColors; Click wraps it back to 0 after the last of the six entries.
	 */
	public int selectedColor = 0;
	/**
	 * Starts at MaxPlayers; Click cycles it through 2 to 6.
	 */
	public int selectedPlayers = MaxPlayers;
	/**
	 * Ordinal of AI_Difficulty; Click wraps it to 0 after AI_Hard.
	 */
	public int selectedDifficulty = AI_Difficulty.AI_Easy.ordinal();

	/**
	 * All buttons stay null until the first Draw, which replaces them on every call; Click
	 * null-checks each before testing it.
	 */
	public CustomButton mapButton = null;
	public CustomButton playersButton = null;
	public CustomButton colorButton = null;
	public CustomButton difficultyButton = null;
	public CustomButton beginButton = null;

	/**
	 * Canvas width saved by Draw so Click can locate the map area; it is zero until Draw runs.
	 */
	private int ActivityWidth = 0;

	public Menu(VengeanceActivity parentActivity, Vengeance vengeance) {
		this.parentActivity = parentActivity;
		this.vengeance = vengeance;

		// This version-based default is set before the preferences are read, so a saved map still
		// overrides it.
		if (!parentActivity.isLiteVersion()) {
			selectedMap = maps.Atlas.ordinal();
		}

		/**
		 * Fill in the default values with the preferences (if possible).
		 */

		SharedPreferences settings = parentActivity.getSharedPreferences(
				"GamePrefereces", Context.MODE_PRIVATE);
		// Each getInt falls back to the current default when the key is absent; saved values are
		// later used directly as array and enum indexes in Draw.
		selectedMap = settings
				.getInt(myKeys.SelectedMap.toString(), selectedMap);
		selectedColor = settings.getInt(myKeys.SelectedColor.toString(),
				selectedColor);
		selectedPlayers = settings.getInt(myKeys.SelectedPlayers.toString(),
				selectedPlayers);
		selectedDifficulty = settings.getInt(
				myKeys.SelectedDifficulty.toString(), selectedDifficulty);
	}

	/**
	 * Use this public method to paint the proper menu to the screen.
	 * 
	 * @param screenCanvas
	 * @param res
	 */
	public void Draw(Canvas screenCanvas, Resources res) {
		ActivityWidth = screenCanvas.getWidth();

		// PAINT to use for drawing
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.LEFT);

		int margin = 10;
		int ButtonWidth = 70;

		// Prepare a bitmap for Double Buffering
		Bitmap BufferedBitmap = Bitmap.createBitmap(screenCanvas.getWidth(),
				screenCanvas.getHeight(), Bitmap.Config.RGB_565);
		Canvas BufferedCanvas = new Canvas(BufferedBitmap);

		// The paint is still black here, so the whole buffer is cleared to black before anything
		// is drawn.
		BufferedCanvas.drawRect(new Rect(0, 0, BufferedBitmap.getWidth(),
				BufferedBitmap.getHeight()), paint);

		// All the bitmaps needed for the menu
		Bitmap selectedMapBitmap = BitmapFactory.decodeResource(res,
				vengeance.GetMapBitmapID(maps.values()[selectedMap]));
		Bitmap LogoBitmap = BitmapFactory.decodeResource(res,
				R.drawable.vengeancelogo2v);
		Bitmap PrevBitmap = BitmapFactory.decodeResource(res,
				R.drawable.backarrow);
		Bitmap NextBitmap = BitmapFactory.decodeResource(res,
				R.drawable.forwardarrow);

		// x is the panel's left edge and x2 the centre of its value column; for an 800-pixel
		// canvas x = 493 and x2 = 800 - 153 - 15 = 632.
		int x = ((screenCanvas.getWidth() - sideMenuWidth));
		int x2 = (int) ((screenCanvas.getWidth() - (sideMenuWidth / 2)) - (margin * 1.5f));

		Rect src = new Rect(0, 0, LogoBitmap.getWidth(),
				LogoBitmap.getHeight());
		// The logo is stretched across the full panel width at a fixed height of 67 pixels.
		Rect dst = new Rect(x, 0, BufferedCanvas.getWidth(), 67);
		BufferedCanvas.drawBitmap(LogoBitmap, src, dst, paint);

		// DRAW THE MAP ...starting at the top left side.
		Rect src1 = new Rect(0, 0, selectedMapBitmap.getWidth(),
				selectedMapBitmap.getHeight());
		// The map fills from the left edge to 10 pixels short of the panel, at full canvas height.
		Rect dst1 = new Rect(0, 0, x - margin, screenCanvas.getHeight());
		BufferedCanvas.drawBitmap(selectedMapBitmap, src1, dst1, paint);

		// PREVIOUS button
		Rect src2 = new Rect(0, 0, PrevBitmap.getWidth(),
				PrevBitmap.getHeight());
		// The two arrows sit at mid-height on either side of the map; their taps reach Click
		// through the left-half/right-half test on the map area.
		Rect dst2 = new Rect(0, screenCanvas.getHeight() / 2,
				PrevBitmap.getWidth(), (screenCanvas.getHeight() / 2)
						+ PrevBitmap.getHeight());
		BufferedCanvas.drawBitmap(PrevBitmap, src2, dst2, paint);

		// NEXT button
		Rect dst3 = new Rect(x - NextBitmap.getWidth() - margin,
				screenCanvas.getHeight() / 2, (x - margin),
				(screenCanvas.getHeight() / 2) + NextBitmap.getHeight());
		BufferedCanvas.drawBitmap(NextBitmap, src2, dst3, paint);

		// MAP
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.WHITE);

		BufferedCanvas.drawText("Map:", x, 102, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		BufferedCanvas.drawText(maps.values()[selectedMap].toString(), x2,
				102, paint);

		// Each Next button is 70 wide and 40 tall and right-aligned with a 10-pixel margin. The
		// four buttons are stacked 51 pixels apart at y 77, 128, 179 and 230; each label's
		// baseline sits 25 below its button's top.
		mapButton = new CustomButton(
				parentActivity,
				screenCanvas.getWidth() - ButtonWidth - margin,
				77,
				ButtonWidth, 40);
		mapButton.Draw("Next", BufferedCanvas, true, Color.RED, null);

		// COLOR
		paint.setTextAlign(Paint.Align.LEFT);
		BufferedCanvas.drawText("Color:", x, 153, paint);

		
		paint.setColor(availableColors[selectedColor]);
		// Color swatch filled with the currently selected player color.
		BufferedCanvas.drawRect(x + 77, 130, x + 135 + ButtonWidth, 166,
				paint);

		colorButton = new CustomButton(
				parentActivity,
				screenCanvas.getWidth() - ButtonWidth - margin,
				128,
				ButtonWidth, 40);
		colorButton.Draw("Next", BufferedCanvas, true, Color.RED, null);

		// PLAYERS
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.WHITE);
		BufferedCanvas.drawText("Players:", x, 204, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		BufferedCanvas.drawText("" + selectedPlayers, x2, 204, paint);

		playersButton = new CustomButton(
				parentActivity,
				screenCanvas.getWidth() - ButtonWidth - margin,
				179,
				ButtonWidth, 40);
		playersButton.Draw("Next", BufferedCanvas, true, Color.RED, null);

		// DIFFICULTY
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.WHITE);
		BufferedCanvas.drawText("Difficulty:", x, 255, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		BufferedCanvas.drawText(AI_Difficulty.values()[selectedDifficulty]
				.toString(), x2, 255, paint);

		difficultyButton = new CustomButton(
				parentActivity,
				screenCanvas.getWidth() - ButtonWidth - margin,
				230,
				ButtonWidth, 40);
		difficultyButton.Draw("Next", BufferedCanvas, true, Color.RED, null);

		// BEGIN button
		if (MapAvailable(selectedMap)) {
			// The launch button spans the panel minus a margin on each side.
			beginButton = new CustomButton(parentActivity, (x + margin),
					281,
					(sideMenuWidth - (margin * 2)), 40);
			beginButton
					.Draw("Launch Game", BufferedCanvas, true, Color.RED, null);

		} else {
			// Draw the pro-only map overlay
			Bitmap proMapBitmap = BitmapFactory.decodeResource(res,
					R.drawable.promap);

			Rect src3 = new Rect(0, 0, proMapBitmap.getWidth(),
					proMapBitmap.getHeight());
			// A locked map is covered by the pro overlay, and the same button slot is relabelled;
			// Click repeats the MapAvailable test to choose between starting the game and
			// DownloadPro.
			Rect dst4 = new Rect(0, 0, x - margin, screenCanvas.getHeight());
			BufferedCanvas.drawBitmap(proMapBitmap, src3, dst4, paint);

			// DRAW DOWNLOAD PRO! button instead of begin button
			beginButton = new CustomButton(parentActivity, (x + margin),
					281,
					(sideMenuWidth - (margin * 2)), 40);
			beginButton.Draw("Download Pro", BufferedCanvas, true, Color.YELLOW,
					null);
		}

		// WINS ON THIS MAP


		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.WHITE);
		SharedPreferences settings = parentActivity.getSharedPreferences(
				"GamePrefereces", Context.MODE_PRIVATE);
		// Keys append the map index to the key name; for example, map index 3 gives the key name
		// followed by "3".
		String mapWinsKey = "" + myKeys.countMapWins.toString() + selectedMap;
		String mapLossKey = "" + myKeys.countMapLosses.toString() + selectedMap;
		
		BufferedCanvas.drawText("Wins on this map:", x, 357, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		// Shows wins over total games, where total is wins plus losses; a map with no saved
		// results shows 0/0.
		BufferedCanvas.drawText(
				"" + settings.getInt(mapWinsKey, 0) + "/"
						+ (settings.getInt(mapWinsKey, 0) + settings.getInt(mapLossKey, 0)),
				screenCanvas.getWidth() - margin,
				357, paint);

		// DRAW MAP X OF Y

		paint.setTextAlign(Paint.Align.CENTER);
		// The index shown is one-based, and maxMaps's ordinal serves as the map count here and in
		// both wrap-around methods.
		String mapNumber = "Map #" + (selectedMap + 1) + " of "
				+ maps.maxMaps.ordinal();
		BufferedCanvas.drawText(mapNumber, x2, 408, paint);

		// DOWNLOAD PRO text
		if (parentActivity.isLiteVersion()) {
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(Color.WHITE);
			paint.setTextSize(16);
			BufferedCanvas.drawText("Download Vengeance Pro for more maps!", x,
					459, paint);
		}

		// Paint the double buffered bitmap to the specified canvas
		screenCanvas.drawBitmap(BufferedBitmap, 0, 0, paint);
	}

	/*
	 * Returns the correct boolean value for whether a map is available to play.
	 */
	private boolean MapAvailable(int mapIndex) {
		// The full version allows every map; the lite version allows only three.
		if (!parentActivity.isLiteVersion()) {
			return true;
		} else if (selectedMap == maps.SampleMap.ordinal()
				|| selectedMap == maps.BloodyBay.ordinal()
				|| selectedMap == maps.EyeOfTheStorm.ordinal()) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Handles finger clicks on the menu
	 */
	public void Click(float x, float y) {
		// Only the first matching branch runs, tested in this order: begin, color, map, players,
		// difficulty, then the map area.
		if (beginButton != null && beginButton.WasPressed(x, y)) {
			if (MapAvailable(selectedMap)) {
				parentActivity.gameState = GameState.GameLoading;
			} else {
				parentActivity.DownloadPro();
			}
		} else if (colorButton != null && colorButton.WasPressed(x, y)) {
			selectedColor++;
			if (selectedColor > availableColors.length - 1) {
				selectedColor = 0;
			}
		} else if (mapButton != null && mapButton.WasPressed(x, y)) {
			SelectNextMap();
		} else if (playersButton != null && playersButton.WasPressed(x, y)) {
			selectedPlayers++;
			if (selectedPlayers > MaxPlayers) {
				// Wrapping to 2 rather than 1 keeps the player count between 2 and 6.
				selectedPlayers = 2;
			}
		} else if (difficultyButton != null && difficultyButton.WasPressed(x, y)) {
			selectedDifficulty++;
			if (selectedDifficulty > AI_Difficulty.AI_Hard.ordinal()) {
				selectedDifficulty = 0;
			}

		} else if (x < ActivityWidth - sideMenuWidth) {
			// The left half of the map area steps back and the right half steps forward; with an
			// 800-pixel width the area is x < 493, and x < 246 selects the previous map.
			if (x < ((ActivityWidth - sideMenuWidth)) / 2) {
				SelectPrevMap();
			} else {
				SelectNextMap();
			}
		}

		/*
		 * Persist the results of the user's menu decisions in the preferences to
		 * be retrieved every time the application is opened - until the user
		 * decides otherwise.
		 */
		SharedPreferences settings = parentActivity.getSharedPreferences(
				"GamePrefereces", Context.MODE_PRIVATE);
		// All four choices are written after every tap, even one that hit nothing; commit stores
		// them synchronously.
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(myKeys.SelectedMap.toString(), selectedMap);
		editor.putInt(myKeys.SelectedColor.toString(), selectedColor);
		editor.putInt(myKeys.SelectedPlayers.toString(), selectedPlayers);
		editor.putInt(myKeys.SelectedDifficulty.toString(), selectedDifficulty);
		editor.commit();
	}

	/*
	 * Steps back to the previous map, wrapping around to the last one.
	 */
	private void SelectPrevMap() {
		// The index is decremented before the test, so 0 becomes the last index, maxMaps' ordinal
		// minus one.
		if ((--selectedMap) < 0) {
			selectedMap = maps.maxMaps.ordinal() - 1;
		}
	}

	/*
	 * Advances to the next map, wrapping around to the first one.
	 */
	private void SelectNextMap() {
		// The index is incremented before the test, so stepping past the last index wraps to 0.
		if ((++selectedMap) > maps.maxMaps.ordinal() - 1) {
			selectedMap = 0;
		}
	}

}
