/*
 * Tests the menu screen: its six buttons and version label, Play with and without a saved game,
 * the two link buttons and Exit. startMenu opens the preference file and builds a fresh menu
 * before each test. click idles the main looper after clicking, so dialogs and activity starts
 * posted by the click happen before the checks. nextStarted takes the next started intent and
 * names it by component class, or by data string for links.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VengeanceMenuTest {
	private VengeanceMenu menu;
	private SharedPreferences prefs;

	@Before
	public void startMenu() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GamePrefereces", Context.MODE_PRIVATE);
		menu = Robolectric.buildActivity(VengeanceMenu.class).setup().get();
	}

	private void click(int id) {
		menu.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String nextStarted() {
		Intent intent = shadowOf(menu).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// Explicit intents name a component; link intents carry only a data string.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void showsTheSixButtonsAndTheVersion() {
		int[] buttons = {R.id.playButton, R.id.settingsButton, R.id.helpButton, R.id.highScoresButton, R.id.exitbutton, R.id.downloadProButton};
		for (int id : buttons) {
			View button = menu.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			// Each button must have a background drawable.
			assertTrue(button.getBackground() != null);
		}
		assertEquals("Version: 1.39 Lite", ((TextView) menu.findViewById(R.id.versionTextView)).getText().toString());
	}

	@Test
	public void playWithoutSavedGameStartsTheGame() {
		click(R.id.playButton);
		// With no saved game, Play opens no dialog and goes straight to the game screen.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(VengeanceActivity.class.getName(), nextStarted());
	}

	private AlertDialog playWithSavedGame() {
		// Both flags are set, so the reset test can check that both are cleared.
		prefs.edit().putBoolean(myKeys.GameInProgress.toString(), true).putBoolean(myKeys.campaign.toString(), true).commit();
		click(R.id.playButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Resume saved game?  ", shadowOf(dialog).getTitle().toString());
		// Nothing is started until one of the dialog's buttons is pressed.
		assertNull(nextStarted());
		return dialog;
	}

	@Test
	public void resetClearsTheSavedGameAndStartsAfresh() {
		// The positive button resets: both flags are cleared and a new game starts.
		playWithSavedGame().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(prefs.getBoolean(myKeys.GameInProgress.toString(), true));
		assertFalse(prefs.getBoolean(myKeys.campaign.toString(), true));
		assertEquals(VengeanceActivity.class.getName(), nextStarted());
	}

	@Test
	public void resumeKeepsTheSavedGame() {
		// The negative button resumes, so the saved flag stays true.
		playWithSavedGame().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(prefs.getBoolean(myKeys.GameInProgress.toString(), false));
		assertEquals(VengeanceActivity.class.getName(), nextStarted());
	}

	@Test
	public void linksOpenAndExitCloses() {
		click(R.id.highScoresButton);
		// getNextStartedActivity consumes each intent, so each click's intent is read separately.
		assertEquals("http://www.gamescores.example/highscores.aspx", nextStarted());
		click(R.id.downloadProButton);
		assertEquals("market://details?id=com.daldarix.Android.VengeanceAdFree", nextStarted());
		// The link buttons leave the menu open; only Exit finishes it.
		assertFalse(menu.isFinishing());
		click(R.id.exitbutton);
		assertTrue(menu.isFinishing());
	}
}
