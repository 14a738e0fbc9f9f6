/*
 * Hosts the running game: onCreate builds a full-screen FrameLayout around the Vengeance view and,
 * for some lite installs, adds a banner ad at the bottom centre. onResume rereads the sound
 * preference and starts a new thread that runs the Vengeance view. LoadSounds, PlaySound and
 * setAdVisibilityBasedOnComputerTurn are public for outside callers, and PlaySound stays silent
 * until LoadSounds has run once. onPause saves the match to the "GamePrefereces" preferences only
 * while gameState is InGame, then finishes the activity, so leaving the screen always ends the
 * session.
 */
package com.daldarix.Android.VengeanceLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class VengeanceActivity extends Activity
{


	/**
	 * Version code of the first install, read from preferences in onCreate; it is static, so it
	 * keeps its value across activity instances and stays 0 until it is first read or stored.
	 */
	public static long originalApplicationVersionInstalled = 0;
	private Vengeance vengeance = null;
	private SoundManager mSoundManager = null;
	private boolean soundsLoaded = false;
	/**
	 * SaveGame writes a match only while this is InGame, and PlaySound is silent while it is Exit.
	 */
	public GameState gameState = GameState.Menu;
	boolean SoundEnabled = true;
	public boolean isLiteVersionAndShowAds = false; //calculated in onCreate()	
	PackageInfo packageInfo = null;
	 SharedPreferences settings = null;
	 
	 private AdView adView  = null;
	 
	 /**
	  * Last value passed to setAdVisibilityBasedOnComputerTurn, read later by the Runnable on the
	  * UI thread.
	  */
	 private boolean requestAd = false;

	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);          
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        
		//give the volume buttons control over media rather than ring
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
		// The preferences file name must match the one used by SaveGame and the menu, or saved
		// games and settings would not be shared; mode 0 keeps the file private.
		settings = getSharedPreferences("GamePrefereces" , 0);
		 
		try
		{
			// If this throws NameNotFoundException, the rest of the block is skipped, packageInfo
			// stays null and ads stay off.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	
	        originalApplicationVersionInstalled = settings.getLong(myKeys.ORIGINAL_INSTALL_VERSION.toString(), 0);
	        
	    	// On the very first launch the version code is stored and used for this run too.
	    	if(originalApplicationVersionInstalled == 0 )
	    	{
	    		originalApplicationVersionInstalled = packageInfo.versionCode;
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putLong(myKeys.ORIGINAL_INSTALL_VERSION.toString(), originalApplicationVersionInstalled);
	    		editor.commit();    		    		
	    	}  		 
	        
	        // Ads need both a lite package and a first recorded version code of at least 39. For
	        // example, a lite install first recorded at 38 keeps 38 stored and never shows ads
	        // after updates, while one first recorded at 40 does.
	        if(isLiteVersion() && originalApplicationVersionInstalled >= 39 )
	         	isLiteVersionAndShowAds = true;  
	        
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
  
      
        
        vengeance = new Vengeance(this);
		FrameLayout frameLayout = new FrameLayout(this); 

        // The game view fills the frame; the ad view added afterwards is drawn on top of its
        // bottom edge.
        frameLayout.addView(vengeance, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        
        
        if(isLiteVersionAndShowAds)
      	{
    		FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams(
    				ViewGroup.LayoutParams.WRAP_CONTENT, 
    				ViewGroup.LayoutParams.WRAP_CONTENT,
    				Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
       
	            // Create an ad.
	            final AdRequest request = new AdRequest();
	            
	            // The ad unit id comes from a string resource, and the banner is requested right
	            // after it joins the layout.
	            adView = new AdView(this, AdSize.BANNER, getString(R.string.adID));
	                     
	            // Add the AdView to the view hierarchy.
	            frameLayout.addView(adView, adsParams);
	            
	          
	            // Initiate a generic request to load it with an ad.
	            adView.loadAd(request);
      	}       
        
        setContentView(frameLayout);
	}
		
	public boolean isLiteVersion()
	{
		// Lite detection rests only on a substring of the package name.
		return getPackageName().contains("VengeanceLite");
	}
	
	@Override
	protected void onPause()
	{	
		// SaveGame must run before gameState is reset to Menu, because it saves only while the
		// state is InGame.
		SaveGame();
		gameState = GameState.Menu;
		
				
		//pausing means the game is finished for now, so exit the activity and return to the menu
		finish();
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		//reload settings in case they have changed.
		settings = getSharedPreferences("GamePrefereces", 0);		
		SoundEnabled = settings.getBoolean(myKeys.SoundEnabled.toString(), true);	
		

		// Every resume starts a fresh thread on the same Runnable view.
		Thread GameThread = new Thread(vengeance);
		GameThread.start();	
		
		super.onResume();
	}
	
	public void LoadSounds()
	{
	   	// This guard makes loading happen at most once; later calls return at once.
	   	if(vengeance == null || mSoundManager != null || soundsLoaded)
    		return;

		// Sets the progress text on the game view while the sound clips load.
		vengeance.loadStatusString =  "Loading Sounds.";
	    //load sounds into memory

	    mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		
		mSoundManager.addSound(Sounds.death,R.raw.death);
		mSoundManager.addSound(Sounds.Victory,R.raw.applause);
		mSoundManager.addSound(Sounds.Defeat,R.raw.defeat);
		mSoundManager.addSound(Sounds.Win,R.raw.grenade);
		mSoundManager.addSound(Sounds.Loss,R.raw.loss);
		mSoundManager.addSound(Sounds.Place,R.raw.placearmy);
		// Place and Reinforce share the same raw clip.
		mSoundManager.addSound(Sounds.Reinforce,R.raw.placearmy);
		mSoundManager.addSound(Sounds.Click,R.raw.click);
		mSoundManager.addSound(Sounds.Phase,R.raw.place);
		mSoundManager.addSound(Sounds.intro,R.raw.introdrummer);
		
		soundsLoaded = true;

	}

	
	public void PlaySound(Sounds sound)
	{
		 // All five conditions must hold, otherwise the request is dropped without any error.
		 if (SoundEnabled && mSoundManager != null && soundsLoaded && vengeance!= null && gameState!=GameState.Exit )
		 {
		 		mSoundManager.playSound(sound);		 		
		 }

	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // A result of true marks the item as handled here; other ids fall through to the
        // framework.
        boolean result = true;
        
        switch (item.getItemId())
        {
        // Reset leaves InGame before closing the activity, so the SaveGame that onPause runs keeps
        // no game to resume.
        case R.id.reset:     	
        	if(vengeance != null)
        	{
        		gameState = GameState.Menu;
        		finish();
        	}
        	break;
            
        default:
            result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }	
	
    private void SaveGame()
    {
    	// Reloads the preferences so the editor works on the current shared file.
    	settings = getSharedPreferences("GamePrefereces", 0);
    	SharedPreferences.Editor editor = settings.edit();   
    	
    	//if game failed to start, set to false even if previously true
    	if( vengeance != null && vengeance.map != null && gameState == GameState.InGame &&
    		vengeance.map.PlayerList.size() > 1 &&  vengeance.map.CountryList.size() > 1 &&
    		vengeance.map.winner == null && vengeance.me != null && !vengeance.me.Dead )
    	{
    		// A match is saved only if it is live: more than one player and more than one country,
    		// no winner yet, and the local player still alive.
    		try
    		{
				editor.putInt(myKeys.SavedMap.toString(), vengeance.selectedMap);    		
    			editor.putInt(myKeys.Players.toString(),vengeance.map.PlayerList.size());
    			
    			for(Player p : vengeance.map.PlayerList)
    			{
    				// Each per-player key is the key name plus the player ID. For example, player
    				// 2's name is stored under PlayerName followed by "2", so a reload must use
    				// the same IDs.
    				editor.putString(myKeys.PlayerName.toString()+p.ID, p.PlayerName);
    				editor.putInt(myKeys.playerColor.toString()+p.ID, p.PlayerColor);
    				editor.putInt(myKeys.playerArmies.toString() + p.ID, p.ArmiesToPlace);
    				editor.putBoolean(myKeys.playerIsComputer.toString() + p.ID, p.computer);
    				editor.putString(myKeys.playerDifficulty.toString() + p.ID, p.difficulty.toString());
    				editor.putBoolean(myKeys.playerDead.toString() + p.ID, p.Dead);    				
    			}
    			
    			editor.putInt(myKeys.countryCount.toString(), vengeance.map.CountryList.size());
    			
    			for(Country c : vengeance.map.CountryList)
    			{
    				// Countries are stored the same way, with the country ID appended to each key.
    				editor.putInt(myKeys.countryOwner.toString() + c.ID, c.owner);
    				editor.putInt(myKeys.countryArmies.toString() + c.ID, c.armies);
    			}
    			    			
    			editor.putLong(myKeys.StartTime.toString(), vengeance.GameStartTime);
    			editor.putInt(myKeys.Turn.toString(), vengeance.map.TurnPlayerID);
    			editor.putInt(myKeys.CURRENT_PLAYER_KILL_REWARD.toString(), vengeance.map.currentPlayerKillReward);
    			editor.putString(myKeys.Phase.toString(), vengeance.map.Phase.toString());
    			// GameInProgress is set true only after every put succeeds. An exception part way
    			// through sets it to false, so any partial keys are left unused.
    			editor.putBoolean(myKeys.GameInProgress.toString(), true);    
    		}
    		catch (Exception e)
    		{
        		editor.putBoolean(myKeys.GameInProgress.toString(), false); 
    			
    		}
    	}
    	else
    	{
    		editor.putBoolean(myKeys.GameInProgress.toString(), false);    		
    	}
	    
    	// One synchronous commit writes either the whole game or just the cleared flag.
    	editor.commit();
    	
    	
    }

   
    public void DownloadPro()
    {
		// The choice rests on the version name, not the package name, and a null packageInfo falls
		// through to the store link.
		if(packageInfo != null && !packageInfo.versionName.contains("Lite"))
    	{
		       Intent intent = new Intent(Intent.ACTION_VIEW);
		       intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.daldarix.Android.VengeanceAdFree"));
		       startActivity(intent);         		
    	}
		else //lite version, so link to the market
		{
	    	
		        Intent i = new Intent(Intent.ACTION_VIEW);
	        	//opens up to the market automatically
	            i.setData(Uri.parse("market://details?id=com.daldarix.Android.VengeanceAdFree"));
		        startActivity(i);			
		}
    }
    
    
    //same method as in the main menu
    public AlertDialog CreateCustomAlertDialog(String Title, String DialogMessage, int icon )
    { 
    	// An icon of 0 means use the default small icon; an empty or null title falls back to the
    	// app name.
    	if(icon == 0 )
    		icon = R.drawable.vengeanceiconsmall;
    	
    	if(Title == null || Title.length() == 0)
    		Title = getString(R.string.app_name);
    		
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	alertDialogBuilder.setTitle(Title);
    	alertDialogBuilder.setIcon(icon);
    	alertDialogBuilder
    	.setMessage(DialogMessage)
    	.setCancelable(false);
    	
    	// The dialog cannot be cancelled, so the caller must add buttons or the user has no way to
    	// dismiss it.
    	return  alertDialogBuilder.create();
    }      

	public void setAdVisibilityBasedOnComputerTurn( boolean turnAdsOn)
	{	
		try
		{
		
			if(adView != null )
			{
		   	 // The flag is stored before the Runnable is posted, so the UI thread reads the latest
		   	 // request.
		   	 requestAd = turnAdsOn;
		   	 		   	 
			 //views may only be changed on the UI thread
		   	 runOnUiThread(
		   	    	    new Runnable() {
		   	    	        @Override
		   	    	        public void run() {
		   	    	        	
		 					   // The ad is shown only for lite-with-ads installs while an ad is
		 					   // requested; otherwise GONE hides it and frees its layout space.
		 					   if(isLiteVersionAndShowAds && requestAd)
		    					   adView.setVisibility(View.VISIBLE);
		    				   else
		    					   adView.setVisibility(View.GONE);
		   	    	        }
		   	    	    });	 						
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
 
 
}
