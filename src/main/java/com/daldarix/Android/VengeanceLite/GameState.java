/*
 * Lists four game states, from Menu to Exit, with ordinals 0 to 3 in declaration order.
 */
package com.daldarix.Android.VengeanceLite;

enum GameState {
	Menu,
	GameLoading,
	InGame,
	Exit;
}
