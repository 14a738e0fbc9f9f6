/*
 * Lists three AI difficulty levels; their ordinals run from 0 for AI_Easy to 2 for AI_Hard.
 */
package com.daldarix.Android.VengeanceLite;

enum AI_Difficulty {
	AI_Easy,
	AI_Normal,
	AI_Hard;
}
