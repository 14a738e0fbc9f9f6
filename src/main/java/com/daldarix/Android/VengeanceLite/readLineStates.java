package com.daldarix.Android.VengeanceLite;

//States for map file parser
enum readLineStates {
	none, hotspots, continents, adjacents
}
