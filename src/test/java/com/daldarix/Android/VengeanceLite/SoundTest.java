/*
 * Checks that game events play their sounds through the game's SoundPool, and that turning sound
 * off in the settings plays none. Before each test, two players are stored and the music stream
 * volume is set. pool() reaches the activity's sound manager and its pool by reflection and
 * returns the Robolectric shadow, which records which resources were played.
 */
package com.daldarix.Android.VengeanceLite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

public class SoundTest extends GameScreenTestBase {
	private static final int[] SOUNDS = {R.raw.death, R.raw.applause, R.raw.defeat, R.raw.grenade, R.raw.loss, R.raw.placearmy,
			R.raw.click, R.raw.place, R.raw.introdrummer};

	@Before
	public void twoPlayersAndTheVolumeUp() {
		prefs.edit().putInt(myKeys.SelectedPlayers.toString(), 2).commit();
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
	}

	/** The pool that the game's SoundManager plays through. */
	private ShadowSoundPool pool() throws ReflectiveOperationException {
		// Reflection on private field names: renaming mSoundManager or mSoundPool makes this throw
		// NoSuchFieldException.
		java.lang.reflect.Field manager = VengeanceActivity.class.getDeclaredField("mSoundManager");
		manager.setAccessible(true);
		java.lang.reflect.Field soundPool = SoundManager.class.getDeclaredField("mSoundPool");
		soundPool.setAccessible(true);
		// manager.get reads the activity's SoundManager, then soundPool.get reads that manager's
		// pool.
		return shadowOf((SoundPool) soundPool.get(manager.get(activity)));
	}

	@Test
	public void eventsPlayTheirSounds() throws Exception {
		Map map = reachHumanCombat();
		ShadowSoundPool pool = pool();
		assertTrue(pool.wasResourcePlayed(R.raw.introdrummer));
		assertTrue(pool.wasResourcePlayed(R.raw.placearmy));
		assertFalse(pool.wasResourcePlayed(R.raw.applause));
		Country[] pair = attackPair();
		// Ten armies against five make the attack possible; the dice decide whether grenade or
		// loss plays, so either one is accepted.
		pair[0].armies = 10;
		pair[1].armies = 5;
		tapCountry(pair[0]);
		tapCountry(pair[1]);
		assertTrue(pool.wasResourcePlayed(R.raw.grenade) || pool.wasResourcePlayed(R.raw.loss));
		// With two players, taking the second player's last country ends the map, which should
		// play death and applause.
		captureLastCountry(map.PlayerList.get(1), 2);
		dialogTitled("Map finished");
		assertTrue(pool.wasResourcePlayed(R.raw.death));
		assertTrue(pool.wasResourcePlayed(R.raw.applause));
	}

	@Test
	public void soundDisabledInSettingsPlaysNone() throws Exception {
		prefs.edit().putBoolean(myKeys.SoundEnabled.toString(), false).commit();
		reachHumanCombat();
		ShadowSoundPool pool = pool();
		// SOUNDS lists every resource checked; none may have played by the time combat is reached.
		for (int sound : SOUNDS) {
			assertFalse(pool.wasResourcePlayed(sound));
		}
	}
}
