/*
 * Drives the settings and help screens the way the menu opens them, against the same
 * "GamePrefereces" preference file. openFromMenu clicks a menu button and checks that the started
 * intent names the expected screen. It then builds that screen from the intent, so each test also
 * checks the menu's wiring. The tests cover the defaults, stored values being shown, edits kept
 * after leaving, the simple-roll box enabling the combat options, the tutorial box resetting each
 * step, and the help text.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndHelpTest {
	private SharedPreferences prefs;

	@Before
	public void preferences() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GamePrefereces", Context.MODE_PRIVATE);
	}

	/** Opens a screen the way the menu's button does. */
	private <T extends Activity> ActivityController<T> openFromMenu(int button, Class<T> screen) {
		// A new menu is built for each call, and the started screen is built from its intent by
		// hand, because Robolectric does not launch the next activity itself.
		VengeanceMenu menu = Robolectric.buildActivity(VengeanceMenu.class).setup().get();
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Fails if the button starts a different screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume, so it reads the preferences
		// as it would on a real launch.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static boolean checked(Activity a, int id) {
		// The cast throws if the id belongs to a view that is not a CheckBox.
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	@Test
	public void settingsShowDefaultsThenStoredValues() {
		VengeanceSettings settings = openFromMenu(R.id.settingsButton, VengeanceSettings.class).get();
		// With nothing stored, the name field shows "Human".
		assertEquals("Human", ((EditText) settings.findViewById(R.id.nameEditText)).getText().toString());
		// The boxes expected checked by default; the off array lists those expected unchecked.
		int[] on = {R.id.tutorialCheckBox, R.id.soundCheckBox, R.id.simpleRollCheckBox, R.id.armyAdvantageCheckBox,
				R.id.loosingStreakCheckBox, R.id.showPlacementDialogCheckBox, R.id.showReinforceDialogCheckBox, R.id.rewardForPlayerKillCheckBox};
		int[] off = {R.id.defenderAdvantageCheckBox, R.id.fogOfWarCheckBox, R.id.rewardForArmyCountCheckBox};
		for (int id : on) assertTrue(checked(settings, id));
		for (int id : off) assertFalse(checked(settings, id));

		// Three stored values that differ from the defaults. A reopened screen must show them, so
		// a screen that kept showing defaults would fail here.
		prefs.edit().putString(myKeys.PlayerName.toString(), "Ann").putBoolean(myKeys.FogOfWar.toString(), true)
				.putBoolean(myKeys.SoundEnabled.toString(), false).commit();
		settings = openFromMenu(R.id.settingsButton, VengeanceSettings.class).get();
		assertEquals("Ann", ((EditText) settings.findViewById(R.id.nameEditText)).getText().toString());
		assertTrue(checked(settings, R.id.fogOfWarCheckBox));
		assertFalse(checked(settings, R.id.soundCheckBox));
	}

	@Test
	public void editsAreKeptAfterLeaving() {
		ActivityController<VengeanceSettings> controller = openFromMenu(R.id.settingsButton, VengeanceSettings.class);
		VengeanceSettings settings = controller.get();
		((EditText) settings.findViewById(R.id.nameEditText)).setText("Zed");
		((CheckBox) settings.findViewById(R.id.fogOfWarCheckBox)).setChecked(true);
		((CheckBox) settings.findViewById(R.id.showPlacementDialogCheckBox)).setChecked(false);
		// The edits are made without leaving the screen, so they reach the file only if the screen
		// saves during pause, stop or destroy; the last assertion reads the file directly.
		controller.pause().stop().destroy();

		VengeanceSettings again = openFromMenu(R.id.settingsButton, VengeanceSettings.class).get();
		assertEquals("Zed", ((EditText) again.findViewById(R.id.nameEditText)).getText().toString());
		assertTrue(checked(again, R.id.fogOfWarCheckBox));
		assertFalse(checked(again, R.id.showPlacementDialogCheckBox));
		assertEquals("Zed", prefs.getString(myKeys.PlayerName.toString(), ""));
	}

	@Test
	public void simpleRollLocksTheCombatOptions() {
		VengeanceSettings settings = openFromMenu(R.id.settingsButton, VengeanceSettings.class).get();
		int[] combat = {R.id.defenderAdvantageCheckBox, R.id.armyAdvantageCheckBox, R.id.loosingStreakCheckBox};
		// Simple roll is on by default, as the first test asserts, so the three combat boxes start
		// disabled.
		for (int id : combat) assertFalse(settings.findViewById(id).isEnabled());
		// The click turns simple roll off, which must enable the boxes and store false at once,
		// while the screen is still open.
		settings.findViewById(R.id.simpleRollCheckBox).performClick();
		for (int id : combat) assertTrue(settings.findViewById(id).isEnabled());
		// The default passed is true, so this fails unless false was actually written.
		assertFalse(prefs.getBoolean(myKeys.SIMPLE_ROLL.toString(), true));
		settings.findViewById(R.id.simpleRollCheckBox).performClick();
		for (int id : combat) assertFalse(settings.findViewById(id).isEnabled());
	}

	@Test
	public void tutorialBoxResetsEveryStep() {
		myKeys[] steps = {myKeys.SHOW_TUTORIAL_SETUP_MAP, myKeys.SHOW_TUTORIAL_PLACE_ARMY, myKeys.SHOW_TUTORIAL_COMBAT,
				myKeys.SHOW_TUTORIAL_END_COMBAT, myKeys.SHOW_TUTORIAL_REINFORCEMENT, myKeys.SHOW_TUTORIAL_BONUS};
		// The master flag and every step flag start false, so the box opens unchecked and each
		// reset to true can be seen.
		SharedPreferences.Editor editor = prefs.edit().putBoolean(myKeys.SHOW_TUTORIAL.toString(), false);
		for (myKeys step : steps) editor.putBoolean(step.toString(), false);
		editor.commit();

		VengeanceSettings settings = openFromMenu(R.id.settingsButton, VengeanceSettings.class).get();
		assertFalse(checked(settings, R.id.tutorialCheckBox));
		settings.findViewById(R.id.tutorialCheckBox).performClick();
		assertTrue(checked(settings, R.id.tutorialCheckBox));
		assertTrue(prefs.getBoolean(myKeys.SHOW_TUTORIAL.toString(), false));
		// The step's name is the failure message, naming the flag that stayed false.
		for (myKeys step : steps) assertTrue(step.toString(), prefs.getBoolean(step.toString(), false));
	}

	@Test
	public void helpShowsItsTextAndTheVersion() {
		VengeanceHelp help = openFromMenu(R.id.helpButton, VengeanceHelp.class).get();
		assertEquals("Version: 1.39 Lite", ((TextView) help.findViewById(R.id.versionNameTextView)).getText().toString());
		StringBuilder text = new StringBuilder();
		// The help text is gathered from every sibling of the version label; each child is cast to
		// TextView, so any other kind of child would throw.
		android.view.ViewGroup column = (android.view.ViewGroup) help.findViewById(R.id.versionNameTextView).getParent();
		for (int i = 0; i < column.getChildCount(); i++) {
			text.append(((TextView) column.getChildAt(i)).getText());
		}
		// Each heading must appear somewhere in the joined text, and the heading is the failure
		// message.
		for (String part : new String[] {"MAP SETUP", "BONUS", "PLACE ARMIES", "COMBAT", "INVADING", "FORTIFY", "WINNING"}) {
			assertTrue(part, text.toString().contains(part));
		}
	}
}
