/*
 * Lists the selectable maps in order; maxMaps comes last, so its ordinal, 27, equals the number of
 * maps before it.
 */
package com.daldarix.Android.VengeanceLite;

enum maps {
	SampleMap, BloodyBay,EyeOfTheStorm, LandDivided, Peninsula,
	Conquistador, Islands,USA,DragonsKeep,Seaside,VolcanoIsles,
	LastManStanding,MedianEarth, Azernot, DeadMansFolly,DragonsWrath, CabinFever, 
	Oasis, Harbor,Philippines, Europe, Valentine, LuckOfTheIrish,Easter,Freedom,Halloween,Atlas,  
	maxMaps
}
