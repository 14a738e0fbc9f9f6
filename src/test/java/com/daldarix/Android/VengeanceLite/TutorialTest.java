/*
 * Follows the six tutorial dialogs through a two-player game. Before each test, the master
 * tutorial key is removed so that its default applies. continueTutorial checks and presses
 * Continue, then checks that the game is no longer paused. assertLastTutorial accepts a latest
 * dialog that is either the given tutorial or not a tutorial at all, so it fails only when a
 * different tutorial was shown later.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class TutorialTest extends GameScreenTestBase {
	/**
	 * One key per tutorial step, written false once that step's dialog has been shown.
	 */
	private static final myKeys[] STEPS = {myKeys.SHOW_TUTORIAL_SETUP_MAP, myKeys.SHOW_TUTORIAL_PLACE_ARMY, myKeys.SHOW_TUTORIAL_COMBAT,
			myKeys.SHOW_TUTORIAL_END_COMBAT, myKeys.SHOW_TUTORIAL_REINFORCEMENT, myKeys.SHOW_TUTORIAL_BONUS};

	@Before
	public void tutorialOn() {
		prefs.edit().remove(myKeys.SHOW_TUTORIAL.toString()).putInt(myKeys.SelectedPlayers.toString(), 2).commit();
	}

	private void continueTutorial(String title) {
		AlertDialog dialog = dialogTitled(title);
		assertEquals("Continue", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		// After Continue the game must be running again.
		assertFalse(vengeance.Pause);
	}

	/** Fails if a tutorial other than the given one was the last dialog shown. */
	private void assertLastTutorial(String title) {
		String latest = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
		// The latest title is the failure message.
		assertTrue(latest, latest.equals(title) || !latest.startsWith("Tutorial"));
	}

	@Test
	public void tutorialsFollowThePhasesOnce() {
		launchGame();
		continueTutorial("Tutorial (1 of 6): MAP SETUP");
		// The first step's flag is already cleared once its dialog is continued.
		assertFalse(prefs.getBoolean(myKeys.SHOW_TUTORIAL_SETUP_MAP.toString(), true));
		placeSetupArmies();
		continueTutorial("Tutorial (2 of 6): PLACE ARMIES");
		placeTurnArmies();
		continueTutorial("Tutorial (3 of 6): COMBAT");
		Country[] pair = attackPair();
		pair[0].armies = 10;
		pair[1].armies = 5;
		tapCountry(pair[0]);
		tapCountry(pair[1]);
		continueTutorial("Tutorial (4 of 6): CHANGE PHASE");
		tapNextPhase();
		continueTutorial("Tutorial (5 of 6): REINFORCEMENT");
		tapNextPhase();
		continueTutorial("Tutorial (6 of 6): BONUS");
		// The default passed is true, so each step must have been written false.
		for (myKeys step : STEPS) {
			assertFalse(step.toString(), prefs.getBoolean(step.toString(), true));
		}
		// A second round through the same phases must show no tutorial again; the latest dialog is
		// still expected to be the bonus step.
		placeTurnArmies();
		waitFor("combat", () -> humanTurn(Phases.Combat));
		Country[] again = attackPair();
		again[0].armies = 10;
		again[1].armies = 5;
		tapCountry(again[0]);
		tapCountry(again[1]);
		tapNextPhase();
		waitFor("fortify", () -> humanTurn(Phases.Move));
		assertLastTutorial("Tutorial (6 of 6): BONUS");
	}

	@Test
	public void disableStopsThemAndSettingsBringThemBack() {
		launchGame();
		AlertDialog first = dialogTitled("Tutorial (1 of 6): MAP SETUP");
		assertEquals("Disable tutorial", first.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(first, AlertDialog.BUTTON_POSITIVE);
		// Disable writes the master flag false, and no later phase may show a tutorial.
		assertFalse(prefs.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true));
		placeSetupArmies();
		placeTurnArmies();
		waitFor("combat", () -> humanTurn(Phases.Combat));
		assertLastTutorial("Tutorial (1 of 6): MAP SETUP");

		// The settings screen is built directly, and clicking the box must set every step flag
		// back to true.
		VengeanceSettings settings = Robolectric.buildActivity(VengeanceSettings.class).setup().get();
		settings.findViewById(R.id.tutorialCheckBox).performClick();
		for (myKeys step : STEPS) {
			assertTrue(step.toString(), prefs.getBoolean(step.toString(), false));
		}
		// A fresh launch shows the first tutorial again.
		launchGame();
		continueTutorial("Tutorial (1 of 6): MAP SETUP");
	}
}
