package com.daldarix.Android.VengeanceLite;

/**
 * The Phases enum.
 * 
 * The following is a list of the Phases of the game.
 */

enum Phases {
	/**
	 * Declaration order sets ordinal() and the order of values().
	 */
	Set_Map, Bonus, Place_Armies, Combat, Move
}
