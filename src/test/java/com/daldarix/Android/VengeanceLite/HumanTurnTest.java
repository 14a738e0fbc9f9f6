/*
 * Plays a human turn on a two-player SampleMap: setup placement, the bonus, the placement dialog,
 * both attack modes, capture, fortify and ending the turn. Every step is driven by tapping
 * countries and the next-phase spot, or by pressing dialog buttons. Test values are set by writing
 * armies, owners and ArmiesToPlace directly before the taps.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;

/** A human turn on a two-player SampleMap, played through taps and the dialogs' buttons. */
public class HumanTurnTest extends GameScreenTestBase {

	@Before
	public void twoPlayers() {
		// Runs before each test and before its launchGame, so that every game has two players and
		// a human named Ann.
		prefs.edit().putInt(myKeys.SelectedPlayers.toString(), 2).putString(myKeys.PlayerName.toString(), "Ann").commit();
	}

	@Test
	public void setupPlacementThenBonus() {
		Map map = launchGame();
		Player me = vengeance.me;
		Player computer = map.PlayerList.get(1);
		assertEquals(Phases.Set_Map, map.Phase);
		assertEquals(me.ID, map.TurnPlayerID);
		Country mine = ownCountry(me);
		// During setup one tap places a single army, taking the country to 2 and leaving the human
		// 3.
		tapCountry(mine);
		assertEquals(2, mine.armies);
		assertEquals(3, me.ArmiesToPlace);
		// The computer also places one army, down to 3, before the turn comes back to the human.
		waitFor("the computer's setup army", () -> computer.ArmiesToPlace == 3 && map.TurnPlayerID == me.ID);
		placeSetupArmies();
		waitFor("the bonus", () -> humanTurn(Phases.Place_Armies));
		assertEquals(0, computer.ArmiesToPlace);
		assertEquals(4, me.BonusFromMinimum);
		// In a two-player game the human's minimum is 4, and the turn's armies are 4 plus one per
		// ten countries plus the continent bonus.
		assertEquals(4 + me.CountMyTerritories() / 10 + me.BonusFromContinents, me.ArmiesToPlace);

		Country enemy = ownCountry(computer);
		int before = enemy.armies;
		tapCountry(enemy);
		// A tap on an enemy country during placement only sets the warning and changes no armies.
		assertEquals("Place reinforcements on your territories", map.warning);
		assertEquals(before, enemy.armies);
	}

	@Test
	public void placementDialogSplitsLargeReinforcements() {
		Map map = launchGame();
		placeSetupArmies();
		waitFor("placement", () -> humanTurn(Phases.Place_Armies));
		Player me = vengeance.me;
		Country mine = ownCountry(me);
		// With 9 armies to place the dialog appears; "1/2" places 4, half of 9 rounded down, and
		// leaves 5.
		me.ArmiesToPlace = 9;
		int armies = mine.armies;
		tapCountry(mine);
		AlertDialog dialog = dialogTitled("Place Armies");
		assertEquals("All", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("1", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("1/2", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(armies + 4, mine.armies);
		assertEquals(5, me.ArmiesToPlace);
		tapCountry(mine);
		// With 5 left, the tap places one army without pausing for a dialog.
		assertEquals(4, me.ArmiesToPlace);
		assertFalse(vengeance.Pause);

		// With the dialog turned off, even 9 armies are placed one per tap.
		prefs.edit().putBoolean(myKeys.SHOW_PLACE_DIALOG.toString(), false).commit();
		me.ArmiesToPlace = 9;
		tapCountry(mine);
		assertFalse(vengeance.Pause);
		assertEquals(8, me.ArmiesToPlace);
	}

	@Test
	public void combatRollsDiceOrOdds() {
		Map map = reachHumanCombat();
		Country[] pair = attackPair();
		pair[0].armies = 12;
		pair[1].armies = 9;
		tapCountry(pair[0]);
		assertSame(pair[0], map.FromCountry);
		tapCountry(pair[1]);
		assertTrue(map.warning, map.warning.matches("Dice Attacker \\(\\d\\) vs\\. Defender \\(\\d\\) (Attacker|Defender) wins"));
		// One dice roll removes two armies in all, 12 + 9 = 21 down to 19, split between the two
		// countries by the roll.
		assertEquals(19, pair[0].armies + pair[1].armies);
		assertEquals(1, map.winsThisTurn + map.lossesThisTurn);

		// With SIMPLE_ROLL off the attack uses odds, and the warning reports the armies held
		// before it.
		prefs.edit().putBoolean(myKeys.SIMPLE_ROLL.toString(), false).commit();
		int attacker = pair[0].armies, defender = pair[1].armies;
		tapCountry(pair[1]);
		assertTrue(map.warning, map.warning.equals("Attacker wins " + attacker + " vs. " + defender)
				|| map.warning.equals("Defended " + attacker + " vs. " + defender));
		assertEquals(2, map.winsThisTurn + map.lossesThisTurn);
	}

	@Test
	public void captureAsksHowManyInvade() {
		Map map = reachHumanCombat();
		Country[] pair = attackPair();
		pair[0].armies = 30;
		pair[1].armies = 1;
		tapCountry(pair[0]);
		// The taps repeat until the capture, because each attack may fail; the captured country
		// holds 1 army until the dialog is answered.
		while (pair[1].owner != vengeance.me.ID) {
			tapCountry(pair[1]);
		}
		AlertDialog invasion = dialogTitled("Invasion");
		assertEquals(1, pair[1].armies);
		assertEquals("1/2", invasion.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals("1", invasion.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		int left = pair[0].armies;
		// "All" leaves one army behind: from holding left and the captured country holding 1, the
		// result is 1 and left.
		press(invasion, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, pair[0].armies);
		assertEquals(left, pair[1].armies);
		// The selection moves to the captured country, ready for the next attack.
		assertSame(pair[1], map.FromCountry);
		assertFalse(vengeance.Pause);
	}

	@Test
	public void endCombatFortifyAndEndTurn() {
		Map map = reachHumanCombat();
		tapNextPhase();
		waitFor("fortify", () -> humanTurn(Phases.Move));
		Country from = ownCountry(vengeance.me);
		Country to = from.AdjacentsCountryList.get(0);
		// The neighbour is given to the human so that the fortify move is allowed.
		to.owner = vengeance.me.ID;
		from.armies = 9;
		to.armies = 1;
		tapCountry(from);
		tapCountry(to);
		AlertDialog split = dialogTitled("Invasion");
		// The move dialog is also titled Invasion; "1/2" moves 4 of the 9, half of 9 rounded down,
		// giving 5 and 5, and clears the selection.
		press(split, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(5, from.armies);
		assertEquals(5, to.armies);
		assertEquals(null, map.FromCountry);

		// From 5, a second move shifts a single army without the dialog: 4 and 6.
		tapCountry(from);
		tapCountry(to);
		assertEquals(4, from.armies);
		assertEquals(6, to.armies);
		// END TURN passes the turn to the computer.
		tapNextPhase();
		assertNotEquals(vengeance.me.ID, map.TurnPlayerID);
	}
}
