package com.daldarix.Android.VengeanceLite;

/**
 * Enum representing the different sounds to play in the game
 * 
 */

enum Sounds {
	/**
	 * Keys into SoundManager; register each with addSound before playing it.
	 */
	death,
	Victory,
	Defeat,
	Win,
	Loss,
	Place,
	Reinforce,
	Click,
	Phase,
	intro,
}
