/*
 * Calls Map's rules directly on a launched SampleMap game whose render loop has been stopped, so
 * that only the test changes the board. Helpers hand chosen countries to players, run attacks in
 * bulk to measure win rates, and force the Bonus phase so that NextPhase computes a player's turn
 * armies. The tests cover attack odds, kill rewards, turn bonuses, the timing of an explosion and
 * the rules for moving armies.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The rules under the jobs, on a SampleMap game whose render thread is stopped. */
public class RulesTest extends GameScreenTestBase {

	/**
	 * Setting Exit and sleeping lets the render loop stop before the test edits countries, so no
	 * game logic runs beside the test's own calls.
	 */
	private Map quietMap(int players) throws InterruptedException {
		prefs.edit().putInt(myKeys.SelectedPlayers.toString(), players).commit();
		Map map = launchGame();
		activity.gameState = GameState.Exit;
		Thread.sleep(300);
		return map;
	}

	private Country country(int id) {
		return vengeance.map.findCountryByID(id);
	}

	/** Gives the countries to the player, one army each, and returns them. */
	private void own(Player player, int... ids) {
		for (int id : ids) {
			country(id).owner = player.ID;
			country(id).armies = 1;
		}
	}

	/**
	 * Resets both sides before each of 1000 attacks and counts the attacks that leave the defender
	 * with fewer armies.
	 */
	private double attackerWinRate(Country from, int fromArmies, Country to, int toArmies) {
		int wins = 0;
		for (int i = 0; i < 1000; i++) {
			from.armies = fromArmies;
			to.armies = toArmies;
			vengeance.map.Attack(from, to);
			if (to.armies < toArmies) {
				wins++;
			}
		}
		return wins / 1000.0;
	}

	@Test
	public void attackOddsAreHeldBetweenTwentyAndEightyPercent() throws Exception {
		prefs.edit().putBoolean(myKeys.SIMPLE_ROLL.toString(), false).commit();
		Map map = quietMap(2);
		// Streak mitigation is off and army advantage is on; 100 against 50 must win about 80% and
		// 2 against 90 about 20%, each within 0.08.
		vengeance.LoosingStreakMidigation = false;
		vengeance.ArmyAdvantage = true;
		own(vengeance.me, 1);
		own(map.PlayerList.get(1), 2);
		double strong = attackerWinRate(country(1), 100, country(2), 50);
		assertTrue("strong attacker won " + strong, strong > 0.72 && strong < 0.88);
		double weak = attackerWinRate(country(1), 2, country(2), 90);
		assertTrue("weak attacker won " + weak, weak > 0.12 && weak < 0.28);
	}

	@Test
	public void killRewardGrowsByThreeWithEveryKill() throws Exception {
		Map map = quietMap(4);
		Player me = vengeance.me;
		// The human gets every country except 1, 4 and 12; each victim then holds one of those
		// with 0 armies, so a single attack kills that player.
		own(me, 2, 3, 5, 6, 7, 8, 9, 10, 11);
		int[][] fights = {{2, 1}, {3, 4}, {11, 12}};
		for (int k = 0; k < 3; k++) {
			Player victim = map.PlayerList.get(k + 1);
			own(victim, fights[k][1]);
			country(fights[k][1]).armies = 0;
		}
		me.ArmiesToPlace = 0;
		for (int k = 0; k < 3; k++) {
			if (k == 2) {
				// The third kill still raises the reward to 9, but with rewards off the human's
				// BonusFromKill and ArmiesToPlace stay at the 6 of the second kill.
				prefs.edit().putBoolean(myKeys.GIVE_REWARD_FOR_PLAYER_KILL.toString(), false).commit();
			}
			country(fights[k][0]).armies = 2;
			assertTrue(map.Attack(country(fights[k][0]), country(fights[k][1])));
			assertTrue(map.PlayerList.get(k + 1).Dead);
			assertEquals(3 * (k + 1), map.currentPlayerKillReward);
			assertEquals(Phases.Place_Armies, map.Phase);
		}
		assertEquals(6, me.BonusFromKill);
		assertEquals(6, me.ArmiesToPlace);
	}

	@Test
	public void turnBonusCountsMinimumCountriesArmiesAndContinents() throws Exception {
		Map map = quietMap(3);
		Player me = vengeance.me;
		Player hard = map.PlayerList.get(1);
		Player easy = map.PlayerList.get(2);
		hard.difficulty = AI_Difficulty.AI_Hard;
		easy.difficulty = AI_Difficulty.AI_Easy;
		own(me, 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12);
		own(hard, 8);
		for (int id : new int[] {1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12}) country(id).armies = 5;

		// The total of 10 is the minimum 4, plus 1 for holding 11 countries (11 / 10), plus a
		// continent bonus of 5; hard and easy get only their minimums, 5 and 3.
		assertEquals(4 + 1 + 2 + 3, bonus(map, me));
		assertEquals(5, bonus(map, hard));
		assertEquals(3, bonus(map, easy));
		assertEquals(1, me.BonusFromCountries);
		assertEquals(5, me.BonusFromContinents);
		assertEquals(0, me.BonusFromArmies);

		prefs.edit().putBoolean(myKeys.REWARD_FOR_ARMY_COUNT.toString(), true).commit();
		// With the army reward on, 11 countries of 5 armies make 55, and 55 / 20 adds 2, raising
		// the total to 12.
		assertEquals(4 + 1 + 2 + 5, bonus(map, me));
		assertEquals(55 / 20, me.BonusFromArmies);

		easy.Dead = true;
		// A dead player gets no bonus at all.
		assertEquals(0, bonus(map, easy));
	}

	/** The player's bonus, counted as the Bonus phase of his turn passes. */
	private static int bonus(Map map, Player player) {
		// Forcing the Bonus phase and the turn, then calling NextPhase, makes the map count the
		// bonus into ArmiesToPlace.
		map.Phase = Phases.Bonus;
		map.TurnPlayerID = player.ID;
		map.NextPhase();
		assertEquals(Phases.Place_Armies, map.Phase);
		return player.ArmiesToPlace;
	}

	@Test
	@Config(instrumentedPackages = "com.daldarix.Android.VengeanceLite.Explosion")
	public void explosionEndsWhenItsSecondIsUp() throws Exception {
		Map map = quietMap(2);
		Explosion explosion = new Explosion(country(1), Bitmap.createBitmap(500, 50, Bitmap.Config.ARGB_8888), map, 3);
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		explosion.Draw(canvas);
		assertFalse(explosion.Done);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		explosion.Draw(canvas);
		assertTrue(explosion.Done);
	}

	@Test
	public void movesOnlyBetweenConnectedCountriesOfOneOwner() throws Exception {
		Map map = quietMap(2);
		Player me = vengeance.me;
		Player enemy = map.PlayerList.get(1);
		own(enemy, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
		// Countries 1 and 3 are the human's but are not joined through the human's own countries
		// until country 2 is given to the human.
		own(me, 1, 3);
		country(1).armies = 5;
		assertFalse("not joined through own countries", map.MoveArmies(country(1), country(3), 1));
		assertFalse("into an enemy", map.MoveArmies(country(1), country(2), 1));
		assertFalse("into itself", map.MoveArmies(country(1), country(1), 1));
		own(me, 2);
		country(1).armies = 5;
		// Moving 3 of 5 leaves 2 and raises 3 from 1 army to 4.
		assertTrue(map.MoveArmies(country(1), country(3), 3));
		assertEquals(2, country(1).armies);
		assertEquals(4, country(3).armies);
		country(1).armies = 1;
		// A country with one army cannot move, and its army stays.
		assertFalse("from a single army", map.MoveArmies(country(1), country(2), 1));
		assertEquals(1, country(1).armies);
	}
}
