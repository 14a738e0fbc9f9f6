package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts VengeanceActivity on the surface stand-in and drives it as a player would: taps on the
 * Vengeance view and the dialogs' own buttons. The render thread is stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGameSurface.class, ShadowTextCanvas.class})
public abstract class GameScreenTestBase {
	protected SharedPreferences prefs;
	protected ActivityController<VengeanceActivity> controller;
	protected VengeanceActivity activity;
	protected Vengeance vengeance;
	protected ShadowGameSurface surface;

	@Before
	public void quietDefaults() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GamePrefereces", Context.MODE_PRIVATE);
		// Tutorials have their own tests; elsewhere they would pause every game.
		prefs.edit().putBoolean(myKeys.SHOW_TUTORIAL.toString(), false).commit();
	}

	@After
	public void stopRenderThread() {
		if (activity != null) {
			activity.gameState = GameState.Exit;
		}
	}

	protected void startGameScreen() {
		startGameScreen(null);
	}

	protected void startGameScreen(Intent intent) {
		stopRenderThread();
		controller = Robolectric.buildActivity(VengeanceActivity.class, intent).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		vengeance = (Vengeance) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		surface = Shadow.extract(vengeance);
	}

	/** What the game shows, for a failure message. */
	private String state() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String s = activity == null ? "no game screen" : activity.gameState + (vengeance.Pause ? " paused" : "");
		if (vengeance != null && vengeance.map != null) {
			s += ", " + vengeance.map.Phase + " of player " + vengeance.map.TurnPlayerID + ", winner " + vengeance.map.winner
					+ ", warning " + vengeance.map.warning;
			for (Player p : vengeance.map.PlayerList) {
				s += ", player " + p.ID + (p.computer ? "" : " (human)") + (p.Dead ? " dead" : "") + " holds "
						+ p.CountMyTerritories() + " with " + p.CountMyArmies();
			}
		}
		return s + ", last dialog " + (dialog == null ? null : shadowOf(dialog).getTitle() + (dialog.isShowing() ? " showing" : ""));
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what + " in " + state());
			}
			idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		idle();
	}

	/** The description of a frame posted after this call: its bitmaps and its text. */
	protected String nextFrame() {
		final int seen = surface.framesPosted;
		waitFor("a frame", () -> surface.framesPosted > seen + 1);
		return shadowOf(surface.lastFrame).getDescription();
	}

	protected void tap(float x, float y) {
		vengeance.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	/** Taps a country where the map is drawn: the screen less the scoreboard and status line. */
	protected void tapCountry(Country country) {
		float x = (country.center.x + 0.5f) * (vengeance.getWidth() - Vengeance.scoreBoardWidth) / vengeance.map.mapOriginalReadOnly.getWidth();
		float y = (country.center.y + 0.5f) * (vengeance.getHeight() - Vengeance.warningHeight) / vengeance.map.mapOriginalReadOnly.getHeight();
		tap(x, y);
	}

	/** The next-phase button: END COMBAT, then END TURN. */
	protected void tapNextPhase() {
		tap(vengeance.getWidth() - 80, vengeance.getHeight() - 50);
	}

	protected void tapLaunch() {
		tap(vengeance.getWidth() - 150, 300);
	}

	/** Starts the game screen and launches a new game on the stored menu choices. */
	protected Map launchGame() {
		startGameScreen();
		waitFor("the map menu", () -> vengeance.mainMenu.beginButton != null);
		tapLaunch();
		waitFor("the game drawn", () -> activity.gameState == GameState.InGame && surface.lastFrame != null
				&& shadowOf(surface.lastFrame).getDescription().contains("text: Name/States/Armies"));
		return vengeance.map;
	}

	protected AlertDialog dialogTitled(String title) {
		waitFor("the dialog " + title, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && title.contentEquals(shadowOf(d).getTitle());
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		return dialog;
	}

	protected void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	protected Country ownCountry(Player player) {
		for (Country c : vengeance.map.CountryList) {
			if (c.owner == player.ID) {
				return c;
			}
		}
		return null;
	}

	protected Country enemyNeighbour(Country from) {
		for (Country c : from.AdjacentsCountryList) {
			if (c.owner != from.owner) {
				return c;
			}
		}
		return null;
	}

	protected boolean humanTurn(Phases phase) {
		return vengeance.map.TurnPlayerID == vengeance.me.ID && vengeance.map.Phase == phase && !vengeance.Pause;
	}

	/** Places the armies of a human turn, taking All where the placement dialog asks. */
	protected void placeTurnArmies() {
		Map map = vengeance.map;
		waitFor("the human's placement", () -> humanTurn(Phases.Place_Armies));
		while (map.Phase == Phases.Place_Armies) {
			tapCountry(ownCountry(vengeance.me));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && "Place Armies".contentEquals(shadowOf(dialog).getTitle())) {
				press(dialog, AlertDialog.BUTTON_POSITIVE);
			}
			waitFor("the placement", () -> map.Phase != Phases.Place_Armies || (vengeance.me.ArmiesToPlace > 0 && !vengeance.Pause));
		}
	}

	/** Strong enough that a lucky computer cannot end the game before the turn comes back. */
	protected void strengthenHuman() {
		for (Country c : vengeance.map.CountryList) {
			if (c.owner == vengeance.me.ID) {
				c.armies = 20;
			}
		}
	}

	/** Plays a whole human turn: its armies placed, no attack, no move. */
	protected void playHumanTurn() {
		placeTurnArmies();
		waitFor("combat", () -> humanTurn(Phases.Combat));
		tapNextPhase();
		waitFor("fortify", () -> humanTurn(Phases.Move));
		tapNextPhase();
	}

	/** Leaves the game screen as Android does: the surface goes first, then onPause. */
	protected void leaveGameScreen() throws InterruptedException {
		vengeance.Pause = true;
		Thread.sleep(100);
		controller.pause();
		activity.gameState = GameState.Exit;
	}

	/** Launches a game and plays on to the human's first combat. */
	protected Map reachHumanCombat() {
		Map map = launchGame();
		placeSetupArmies();
		placeTurnArmies();
		waitFor("combat", () -> humanTurn(Phases.Combat));
		return map;
	}

	/** One of the human's countries with an enemy beside it, and that enemy: {from, to}. */
	protected Country[] attackPair() {
		for (Country c : vengeance.map.CountryList) {
			if (c.owner == vengeance.me.ID && enemyNeighbour(c) != null) {
				return new Country[] {c, enemyNeighbour(c)};
			}
		}
		throw new AssertionError("no country of the human borders an enemy");
	}

	/**
	 * Gives the human every country of the player but one, which borders a country of the human's
	 * and holds one army, then attacks it from there with the given armies until it falls.
	 */
	protected Country[] captureLastCountry(Player player, int attackers) {
		Country[] pair = pairAgainst(player);
		for (Country c : vengeance.map.CountryList) {
			if (c.owner == player.ID && c != pair[1]) {
				c.owner = vengeance.me.ID;
			}
		}
		pair[1].armies = 1;
		tapCountry(pair[0]);
		while (pair[1].owner != vengeance.me.ID) {
			pair[0].armies = attackers;
			tapCountry(pair[1]);
		}
		return pair;
	}

	protected Country[] pairAgainst(Player player) {
		for (Country c : vengeance.map.CountryList) {
			for (Country n : c.AdjacentsCountryList) {
				if (c.owner == vengeance.me.ID && n.owner == player.ID) {
					return new Country[] {c, n};
				}
			}
		}
		for (Country c : vengeance.map.CountryList) {
			if (c.owner == player.ID) {
				Country[] pair = {c.AdjacentsCountryList.get(0), c};
				pair[0].owner = vengeance.me.ID;
				return pair;
			}
		}
		throw new AssertionError();
	}

	/** Places the setup armies one tap at a time, in turn with the computers. */
	protected void placeSetupArmies() {
		Map map = vengeance.map;
		while (map.Phase == Phases.Set_Map) {
			waitFor("the human's setup turn", () -> map.Phase != Phases.Set_Map
					|| (map.TurnPlayerID == vengeance.me.ID && vengeance.me.ArmiesToPlace > 0));
			if (map.Phase == Phases.Set_Map) {
				tapCountry(ownCountry(vengeance.me));
			}
		}
	}
}
