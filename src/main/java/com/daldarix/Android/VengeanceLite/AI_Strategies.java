/*
 * Lists four AI strategy constants; their ordinals run from 0 for Defender to 3 for Passive.
 */
package com.daldarix.Android.VengeanceLite;

enum AI_Strategies {
	Defender,
	Agressive,
	Continent,
	Passive;
}
