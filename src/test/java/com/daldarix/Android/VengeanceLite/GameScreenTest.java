/*
 * Checks the map menu and the setup of a new game on the game screen, using the frames that the
 * surface shadow records as text (lines such as "drawable/name" and "text: value"). Taps on the
 * Vengeance view change the menu choices, and the test then reads them from the Menu object, from
 * the prefs and from a freshly started screen. Private parts, the visible map bitmap and
 * getRandomHint, are reached by reflection, so that the drawn colours and the set of loading hints
 * can be checked.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GameScreenTest extends GameScreenTestBase {
	/**
	 * The x of the menu's right-hand column: taps there at y 97, 148, 199 and 250 advance the map,
	 * colour, player count and difficulty, in that order.
	 */
	private static final int RIGHT_COLUMN = 755;

	@Test
	public void drawsTheMapMenu() {
		startGameScreen();
		String frame = nextFrame();
		// The whole frame is passed as the message, so a failure prints everything that was drawn.
		assertTrue(frame, frame.contains("drawable/samplemap"));
		assertTrue(frame.contains("drawable/vengeancelogo2v"));
		assertTrue(frame.contains("drawable/backarrow") && frame.contains("drawable/forwardarrow"));
		// Each value must be a whole text line; "6" is the default player count.
		for (String text : new String[] {"Map:", "SampleMap", "Color:", "Players:", "6", "Difficulty:", "AI_Easy", "Launch Game", "Map #1 of 27"}) {
			assertTrue(text, frame.contains("text: " + text + "\n"));
		}
	}

	@Test
	public void menuChoicesCycleAndAreKept() {
		startGameScreen();
		// A frame is awaited first, so that the menu is drawn before any tap lands on it.
		nextFrame();
		tap(RIGHT_COLUMN, 97);
		assertTrue(nextFrame().contains("drawable/bloodybay"));
		tap(RIGHT_COLUMN, 148);
		// One tap moves the colour from 0 to 1, and one tap moves the players from 6 round to 2;
		// three taps on the difficulty bring it back to 0.
		tap(RIGHT_COLUMN, 199);
		tap(RIGHT_COLUMN, 250);
		tap(RIGHT_COLUMN, 250);
		tap(RIGHT_COLUMN, 250);
		Menu menu = vengeance.mainMenu;
		assertEquals(maps.BloodyBay.ordinal(), menu.selectedMap);
		assertEquals(1, menu.selectedColor);
		assertEquals(2, menu.selectedPlayers);
		assertEquals(0, menu.selectedDifficulty);
		nextFrame();
		// Taps at x 100 step the map backwards, 1 to 0 and then 0 round to Atlas; taps at x 400
		// step it forwards, Atlas to 0 and then to 1.
		tap(100, 200);
		assertEquals(0, menu.selectedMap);
		tap(100, 200);
		assertEquals(maps.Atlas.ordinal(), menu.selectedMap);
		tap(400, 200);
		assertEquals(0, menu.selectedMap);
		tap(400, 200);
		// The choices reach the prefs, and the screen started below reads them back.
		assertEquals(1, prefs.getInt(myKeys.SelectedMap.toString(), -1));
		assertEquals(2, prefs.getInt(myKeys.SelectedPlayers.toString(), -1));

		startGameScreen();
		assertEquals(1, vengeance.mainMenu.selectedMap);
		assertEquals(1, vengeance.mainMenu.selectedColor);
		assertEquals(2, vengeance.mainMenu.selectedPlayers);
		assertTrue(nextFrame().contains("text: BloodyBay\n"));
	}

	@Test
	public void showsTheWinsOnTheSelectedMap() {
		// Counters are keyed by map index, and the menu shows wins over wins plus losses: 3 over 3
		// + 2 gives "3/5".
		prefs.edit().putInt("countMapWins1", 3).putInt("countMapLosses1", 2).putInt(myKeys.SelectedMap.toString(), 1).commit();
		startGameScreen();
		String frame = nextFrame();
		assertTrue(frame.contains("text: Wins on this map:\n"));
		assertTrue(frame, frame.contains("text: 3/5\n"));
	}

	@Test
	public void proMapOffersDownloadPro() {
		// LandDivided is drawn with the promap overlay, and the launch spot reads "Download Pro".
		prefs.edit().putInt(myKeys.SelectedMap.toString(), maps.LandDivided.ordinal()).commit();
		startGameScreen();
		String frame = nextFrame();
		assertTrue(frame.contains("drawable/landdivided") && frame.contains("drawable/promap"));
		assertTrue(frame.contains("text: Download Pro\n"));
		assertFalse(frame.contains("Launch Game"));
		tapLaunch();
		// On this map the launch tap opens the store page of the other package instead of starting
		// a game, so gameState stays Menu.
		assertEquals("market://details?id=com.daldarix.Android.VengeanceAdFree", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(GameState.Menu, activity.gameState);
	}

	@Test
	public void launchGameLoadsEachLiteMap() {
		// The names are used only in failure messages; countries[m] is the expected country count
		// of map index m.
		String[] names = {"samplemap", "bloodybay", "eyeofthestorm"};
		int[] countries = {12, 13, 11};
		for (int m = 0; m < 3; m++) {
			prefs.edit().putInt(myKeys.SelectedMap.toString(), m).putInt(myKeys.SelectedPlayers.toString(), 4)
					.putInt(myKeys.SelectedColor.toString(), 2).putString(myKeys.PlayerName.toString(), "Ann").commit();
			Map map = launchGame();
			boolean loadingShown = false;
			// The loading screen is looked for among the recently recorded frames, because by now
			// later frames have replaced it as the last one.
			for (String frame : surface.recentFrames.toArray(new String[0])) {
				loadingShown |= frame.contains("drawable/vengeanceloading") && frame.contains("text: Hint: ");
			}
			assertTrue(loadingShown);
			assertEquals(m, vengeance.selectedMap);
			assertEquals(countries[m], map.CountryList.size());
			assertTrue(map.ContinentList.size() >= 2);
			assertEquals(4, map.PlayerList.size());
			assertEquals("Ann", vengeance.me.PlayerName);
			assertFalse(vengeance.me.computer);
			// The stored colour index 2 picks entry 2 of the menu's availableColors.
			assertEquals(vengeance.mainMenu.availableColors[2], vengeance.me.PlayerColor);
			Set<Integer> colors = new HashSet<>();
			Set<Integer> ids = new HashSet<>();
			for (Player p : map.PlayerList) {
				colors.add(p.PlayerColor);
				ids.add(p.ID);
				// Only the human player has computer set to false.
				assertEquals(p != vengeance.me, p.computer);
			}
			// Four players must have four distinct colours.
			assertEquals(4, colors.size());
			for (Country c : map.CountryList) {
				assertTrue(ids.contains(c.owner));
				assertNotNull(c.AdjacentsCountryList);
				for (Country n : c.AdjacentsCountryList) {
					// Adjacency must be symmetric; the message names the map and both country IDs.
					assertTrue(names[m] + " " + c.ID + "-" + n.ID, n.AdjacentsCountryList.contains(c));
				}
			}
			String frame = nextFrame();
			assertTrue(frame.contains("text: Name/States/Armies\n") && frame.contains("text: Ann\n"));
			// The frame holds one plus sign per country the human owns; the split gives one piece
			// more than the number of signs, so "a+b+c" splits into 3 pieces for 2 signs.
			assertEquals(vengeance.me.CountMyTerritories(), frame.split("drawable/plus").length - 1);
			for (Country c : map.CountryList) {
				// The drawn pixel at each country's centre must be close to its owner's colour.
				assertColor(map.findColorByPlayerID(c.owner), shownPixel(c));
			}
		}
	}

	/** The colour that the map, as drawn on screen, shows at a country's centre. */
	private int shownPixel(Country c) {
		try {
			// mapVisibleBitmap is private; any reflection failure is turned into a test failure.
			java.lang.reflect.Field visible = Map.class.getDeclaredField("mapVisibleBitmap");
			visible.setAccessible(true);
			return ((android.graphics.Bitmap) visible.get(vengeance.map)).getPixel(c.center.x, c.center.y);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void assertColor(int expected, int actual) {
		// Sums the absolute red, green and blue differences and ignores alpha; for example, ff0000
		// against f80804 gives 7 + 8 + 4 = 19, which passes the limit of 24.
		int diff = Math.abs(android.graphics.Color.red(expected) - android.graphics.Color.red(actual))
				+ Math.abs(android.graphics.Color.green(expected) - android.graphics.Color.green(actual))
				+ Math.abs(android.graphics.Color.blue(expected) - android.graphics.Color.blue(actual));
		assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff < 24);
	}

	@Test
	public void loadingHintsDrawFromEveryLiteTip() throws Exception {
		startGameScreen();
		// Draws 500 hints through the private method; the set of hints drawn must equal the listed
		// strings exactly, and hint12 is not in that list.
		java.lang.reflect.Method randomHint = Vengeance.class.getDeclaredMethod("getRandomHint");
		randomHint.setAccessible(true);
		Set<Object> shown = new HashSet<>();
		for (int i = 0; i < 500; i++) {
			shown.add(randomHint.invoke(vengeance));
		}
		Set<String> lite = new HashSet<>();
		int[] hints = {R.string.hint1, R.string.hint2, R.string.hint3, R.string.hint4, R.string.hint5, R.string.hint6, R.string.hint7,
				R.string.hint8, R.string.hint9, R.string.hint10, R.string.hint11, R.string.hint13, R.string.hint14};
		for (int id : hints) {
			lite.add(activity.getString(id));
		}
		assertEquals(lite, shown);
	}

	@Test
	public void resetMenuItemEndsTheGameScreen() {
		startGameScreen();
		// The PopupMenu only supplies a Menu for onCreateOptionsMenu to fill.
		android.view.Menu options = new PopupMenu(activity, vengeance).getMenu();
		assertTrue(activity.onCreateOptionsMenu(options));
		MenuItem reset = options.findItem(R.id.reset);
		assertEquals("Reset", reset.getTitle().toString());
		activity.onOptionsItemSelected(reset);
		// Selecting Reset finishes the activity.
		assertTrue(activity.isFinishing());
	}

	private AdView banner() {
		// The AdView sits beside the Vengeance view in the same parent; the method returns null
		// when there is none.
		ViewGroup frame = (ViewGroup) vengeance.getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof AdView) {
				return (AdView) frame.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void bannerShowsOnComputerPlacementAndHidesOnTouch() {
		prefs.edit().putInt(myKeys.SelectedPlayers.toString(), 2).commit();
		launchGame();
		AdView banner = banner();
		assertNotNull(banner);
		assertEquals("stand-in-banner", banner.adUnitId);
		placeSetupArmies();
		waitFor("the human's placement", () -> humanTurn(Phases.Place_Armies));
		// A tap at the top edge during the human's placement hides the banner.
		tap(790, 5);
		assertEquals(View.GONE, banner.getVisibility());
		strengthenHuman();
		playHumanTurn();
		// The banner becomes visible again during a computer's placement, and the same tap hides
		// it again on the next human turn.
		waitFor("the banner on the computer's placement", () -> banner.getVisibility() == View.VISIBLE);
		waitFor("the human's turn", () -> humanTurn(Phases.Place_Armies));
		tap(790, 5);
		assertEquals(View.GONE, banner.getVisibility());
	}
}
