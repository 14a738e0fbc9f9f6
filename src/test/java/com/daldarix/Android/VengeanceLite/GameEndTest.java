/*
 * Plays whole games on SampleMap through the GameScreenTestBase helpers and checks how turns and
 * games end. Each test first stores a player count and the name Ann, then launches and plays up to
 * a chosen point. It forces an outcome by rewriting country owners and armies, and then checks the
 * dialogs, the players' fields, the stored counters and the form the game posts to a ScoresServer.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;

/** Computer turns, a defeated player and the end of a game, on SampleMap. */
public class GameEndTest extends GameScreenTestBase {

	/**
	 * Committed before the game screen starts, so that the menu and the new game read these
	 * values; Ann is the name the dialogs and the posted form must show.
	 */
	private void players(int count) {
		prefs.edit().putInt(myKeys.SelectedPlayers.toString(), count).putString(myKeys.PlayerName.toString(), "Ann").commit();
	}

	@Test
	public void computersPlayTheirWholeTurns() {
		players(3);
		Map map = launchGame();
		placeSetupArmies();
		// Called after setup and before the human's turn, so that the computers cannot end the
		// game while the test waits for the turn to come back.
		strengthenHuman();
		playHumanTurn();
		// Waiting for the human's Place_Armies means that every computer has taken its whole turn:
		// placement, combat and move.
		waitFor("the turn back to the human", () -> humanTurn(Phases.Place_Armies));
		for (Player p : map.PlayerList) {
			if (p.computer && !p.Dead) {
				assertEquals(0, p.ArmiesToPlace);
				// 3 is the minimum bonus of an Easy computer, the menu's default difficulty, as
				// RulesTest's easy player also gets.
				assertEquals(3, p.BonusFromMinimum);
				assertEquals(0, p.reinforcementMoves);
			}
		}
	}

	@Test
	public void defeatedPlayerIsDeadAndKillerRewarded() {
		players(3);
		Map map = reachHumanCombat();
		Player victim = map.PlayerList.get(2);
		// Player 2 of three is the victim, so the game goes on after the kill instead of ending
		// with a winner.
		captureLastCountry(victim, 6);
		// The capture is settled only when the Invasion dialog is confirmed; the checks on the
		// death and the reward come after that press.
		press(dialogTitled("Invasion"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(victim.Dead);
		assertEquals(3, map.currentPlayerKillReward);
		assertEquals(3, vengeance.me.BonusFromKill);
		// The human placed every army before combat, so after the first kill, worth 3,
		// ArmiesToPlace holds the 3 of the reward alone.
		assertEquals(3, vengeance.me.ArmiesToPlace);
		AlertDialog defeated = dialogTitled("Player Defeated");
		assertTrue(shadowOf(defeated).getMessage().toString().contains("\"Ann\" has defeated \"" + victim.PlayerName + "\""));
		press(defeated, AlertDialog.BUTTON_NEGATIVE);
		// Dismissing the dialog returns to Place_Armies, and the reward must be placed before
		// combat comes back.
		placeTurnArmies();
		waitFor("combat again", () -> humanTurn(Phases.Combat));
	}

	@Test
	public void winningShowsTheDialogCountsAndPostsTheResult() throws Exception {
		// With two players, taking the only computer's last country wins the map.
		players(2);
		// The server receives the game's result post, and try-with-resources closes it when the
		// test ends.
		try (ScoresServer scores = new ScoresServer()) {
			Map map = reachHumanCombat();
			captureLastCountry(map.PlayerList.get(1), 2);
			AlertDialog over = dialogTitled("Map finished");
			assertEquals("Congrats Ann, you have won!", shadowOf(over).getMessage().toString());
			assertEquals(1, prefs.getInt("countMapWins0", 0));
			// The default passed is true, so this assertion holds only if the game wrote false.
			assertFalse(prefs.getBoolean(myKeys.GameInProgress.toString(), true));

			// Waits for the posted form; null means that no result arrived.
			java.util.Map<String, String> form = scores.nextForm(20);
			assertNotNull(form);
			assertEquals("POST /games.aspx", scores.paths.get(0));
			assertEquals("true", form.get("win"));
			assertEquals("Ann", form.get("PlayerName"));
			assertEquals("SampleMap", form.get("mapName"));
			assertEquals("Vengeance Lite", form.get("game"));
			assertEquals("1.39 Lite", form.get("version"));

			assertEquals("BACK TO MAPS", over.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			press(over, AlertDialog.BUTTON_POSITIVE);
			assertEquals(GameState.Menu, activity.gameState);
			// The menu shows wins over games played on the map, here 1 win in 1 game.
			waitFor("the map menu with the win", () -> nextFrame().contains("text: 1/1\n"));
		}
	}

	/** The computer's difficulty on a campaign map, the menu's staying Easy. */
	private AI_Difficulty campaignMapDifficulty(int map) {
		// Both conditions are awaited because the campaign loads the next map on its own after the
		// button is pressed.
		waitFor("campaign map " + map, () -> activity.gameState == GameState.InGame && vengeance.selectedMap == map);
		// In a two-player game, index 1 is the computer.
		return vengeance.map.PlayerList.get(1).difficulty;
	}

	@Test
	public void campaignRaisesTheDifficultyAfterTheLastMapAndKeepsIt() throws Exception {
		players(2);
		prefs.edit().putBoolean(myKeys.campaign.toString(), true).putInt(myKeys.campaignmap.toString(), 2).commit();
		// No tap on Launch: with the campaign on, the screen goes straight into a game on map 0 at
		// AI_Normal.
		startGameScreen();
		assertEquals(AI_Difficulty.AI_Normal, campaignMapDifficulty(0));
		placeSetupArmies();
		placeTurnArmies();
		waitFor("combat", () -> humanTurn(Phases.Combat));
		captureLastCountry(vengeance.map.PlayerList.get(1), 2);
		AlertDialog over = dialogTitled("Map finished");
		// Winning that map stores campaigndifficulty 1, and the next map, 1, is played at
		// AI_Normal again.
		assertEquals(1, prefs.getInt(myKeys.campaigndifficulty.toString(), 0));
		press(over, AlertDialog.BUTTON_POSITIVE);
		assertEquals(AI_Difficulty.AI_Normal, campaignMapDifficulty(1));
	}

	@Test
	public void losingTheLastCountryEndsTheGame() throws Exception {
		players(2);
		try (ScoresServer scores = new ScoresServer()) {
			Map map = reachHumanCombat();
			Player computer = map.PlayerList.get(1);
			Country last = ownCountry(vengeance.me);
			// Every country goes to the computer with 30 armies except one, which the human keeps
			// with a single army; after END COMBAT and END TURN the computer takes it.
			for (Country c : map.CountryList) {
				c.owner = computer.ID;
				c.armies = 30;
			}
			last.owner = vengeance.me.ID;
			last.armies = 1;
			tapNextPhase();
			waitFor("fortify", () -> humanTurn(Phases.Move));
			tapNextPhase();
			AlertDialog over = dialogTitled("Map finished");
			assertTrue(vengeance.me.Dead);
			// The message ends with two spaces, and the comparison is exact.
			assertEquals("You have been defeated!  ", shadowOf(over).getMessage().toString());
			assertEquals(1, prefs.getInt("countMapLosses0", 0));
			assertEquals("false", scores.nextForm(20).get("win"));
		}
	}
}
