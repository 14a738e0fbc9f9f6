/*
 * Six player colours in order; maxColors comes last, so its ordinal, 6, equals the colour count.
 */
package com.daldarix.Android.VengeanceLite;

enum colors {
	Blue, Red, Green, Purple,Brown,Yellow, maxColors
}
