/*
 * Checks that a game left mid-play is offered for resuming from the menu, and that resuming brings
 * back the same state while resetting drops it. playAndLeave stores three players, a map, a colour
 * and a name. It plays until a computer player is defeated, waits for the human's placement, takes
 * a text snapshot and leaves the screen. playFromMenu then presses Play and one button of the
 * resume dialog, and returns the intent that the tests pass to startGameScreen.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class SavedGameTest extends GameScreenTestBase {

	/**
	 * Builds a text fingerprint of the game: the selected map, whose turn it is, the phase and the
	 * kill reward, then one line per player and one "id:owner/armies" entry per country. Two games
	 * compare equal as strings only when all of these match in list order.
	 */
	private static String snapshot(Vengeance game) {
		Map map = game.map;
		StringBuilder s = new StringBuilder("map " + game.selectedMap + " turn " + map.TurnPlayerID + " phase " + map.Phase
				+ " kill reward " + map.currentPlayerKillReward + "\n");
		for (Player p : map.PlayerList) {
			s.append(p.ID + " " + p.PlayerName + " " + p.PlayerColor + " computer " + p.computer + " " + p.difficulty
					+ " to place " + p.ArmiesToPlace + " dead " + p.Dead + "\n");
		}
		for (Country c : map.CountryList) {
			s.append(c.ID + ":" + c.owner + "/" + c.armies + " ");
		}
		return s.toString();
	}

	/** Plays a three-player game on EyeOfTheStorm until a computer is defeated, then leaves it. */
	private String playAndLeave() throws InterruptedException {
		// With three players, defeating one computer still leaves two players, so the game goes on
		// instead of finishing.
		prefs.edit().putInt(myKeys.SelectedPlayers.toString(), 3).putInt(myKeys.SelectedMap.toString(), 2)
				.putInt(myKeys.SelectedColor.toString(), 3).putString(myKeys.PlayerName.toString(), "Ann").commit();
		Map map = reachHumanCombat();
		// Index 2 is the third player in PlayerList; taking its last country brings up the "Player
		// Defeated" dialog that is pressed next.
		captureLastCountry(map.PlayerList.get(2), 2);
		press(dialogTitled("Player Defeated"), AlertDialog.BUTTON_NEGATIVE);
		waitFor("the reward placement", () -> humanTurn(Phases.Place_Armies));
		// The snapshot is taken only once the reward placement is reached, so the armies still to
		// place are part of the comparison.
		String before = snapshot(vengeance);
		leaveGameScreen();
		// Without this flag the menu shows no resume dialog, and playFromMenu's title check fails.
		assertTrue(prefs.getBoolean(myKeys.GameInProgress.toString(), false));
		return before;
	}

	/** Play on the menu, then one of the resume dialog's buttons; returns the game screen's intent. */
	private Intent playFromMenu(int button) {
		VengeanceMenu menu = Robolectric.buildActivity(VengeanceMenu.class).setup().get();
		menu.findViewById(R.id.playButton).performClick();
		// Idling the main looper runs the work posted by the click, so the dialog exists before it
		// is read.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected title keeps its two trailing spaces, because the comparison is exact.
		assertEquals("Resume saved game?  ", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void resumeRestoresTheLeftGame() throws Exception {
		String before = playAndLeave();
		// The negative button resumes the saved game.
		startGameScreen(playFromMenu(AlertDialog.BUTTON_NEGATIVE));
		waitFor("the resumed game", () -> activity.gameState == GameState.InGame);
		assertEquals(before, snapshot(vengeance));
		// The reloaded human player must not come back as a computer player.
		assertFalse(vengeance.me.computer);
		waitFor("the resumed placement", () -> humanTurn(Phases.Place_Armies));
	}

	@Test
	public void resetStartsANewGame() throws Exception {
		playAndLeave();
		// The positive button resets, so the game screen starts at its menu with no game saved.
		startGameScreen(playFromMenu(AlertDialog.BUTTON_POSITIVE));
		assertFalse(prefs.getBoolean(myKeys.GameInProgress.toString(), true));
		// nextFrame's text lines come from ShadowTextCanvas, which adds a "text: " line for each
		// drawn string.
		assertTrue(nextFrame().contains("text: Launch Game\n"));
		assertEquals(GameState.Menu, activity.gameState);
	}
}
