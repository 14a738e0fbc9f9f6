package com.daldarix.Android.VengeanceLite;

import android.content.SharedPreferences;

/**
 * Loads a new game or resumes a saved one on a separate thread.
 */
public class LoadVengeanceThread implements Runnable {
	
	VengeanceActivity parentActivity = null;
	Vengeance vengeance = null;
	
	public LoadVengeanceThread(Vengeance vengeance, VengeanceActivity parentActivity){
		this.vengeance = vengeance;
		this.parentActivity = parentActivity;
	}

	@Override
	public void run() {
		
		// Does nothing if either reference was null at construction.
		if((vengeance != null) && (parentActivity != null)){
			//Load the settings file
			SharedPreferences settings = parentActivity.getSharedPreferences("GamePrefereces", 0);
			
			//Check to see if a game in progress exists
			boolean GameInProgress = settings.getBoolean(myKeys.GameInProgress.toString(), false);

			// The flag is cleared before either load path runs. commit writes synchronously, here
			// on the worker thread.
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(myKeys.GameInProgress.toString(), false);
	        editor.commit();
	        
	        if(GameInProgress){
	        	vengeance.ResumeGame();
	        }
	        else{
	        	vengeance.LoadNewGame();
	        }
		}
	}

}
