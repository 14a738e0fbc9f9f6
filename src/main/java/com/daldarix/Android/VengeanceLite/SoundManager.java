/*
 * Plays short game sounds through a SoundPool, storing each loaded sample's ID under its Sounds
 * key. initSounds must run first, because addSound and playSound use the pool, map and
 * AudioManager it creates. Each method catches exceptions and only logs them.
 */
package com.daldarix.Android.VengeanceLite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundManager {
	// SoundPool
	private SoundPool mSoundPool;
	private AudioManager mAudioManager;	
	private Context mContext;
	private HashMap mSoundPoolMap;

	public void initSounds(Context theContext) {
		try{
			mContext = theContext;
			// Allows up to four sounds at once on the music stream.
			mSoundPool =  new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			mSoundPoolMap = new HashMap();
			mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		}catch(Exception e){
			Log.d("playSound", e.getMessage());
		}
	}
	public void addSound(Sounds soundToPlay, int SoundID) {
		try{
			// SoundPool.load returns a sample ID and loads asynchronously.
			mSoundPoolMap.put(soundToPlay, mSoundPool.load(mContext, SoundID, 1));
		}catch(Exception e){
			Log.d("playSound", e.getMessage());
		}

	}

	/**
	 * Play a given sound in the soundPool
	 */
	public void playSound(Sounds soundToPlay) { 
		try{
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(streamVolume > 0) {
				if(soundToPlay == Sounds.death){
					// Only death is scaled to 0..1, e.g. index 7 of max 15 gives about 0.47; other
					// sounds pass the raw index.
					streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				}
				// A sound never added yields null, whose unboxing throws and is caught and logged.
				mSoundPool.play((Integer) mSoundPoolMap.get(soundToPlay), streamVolume, streamVolume, 1, 0, 1f);
			}
		}catch(Exception e){
			Log.d("playSound", e.getMessage());
		}
	}

}
