/*
 * Shows the main menu and routes each button press. onResume calls refreshButtons, which resets
 * every button image and listener and hides the download button in the ad-free package. The Play
 * button reads the GameInProgress flag that the game activity writes to "GamePrefereces". It then
 * offers to resume, asks full-version players to choose campaign or single map, or starts the game
 * directly for lite packages. resetSavedGame clears the saved-game and campaign flags before a
 * fresh start, and the dialogs come from CreateCustomAlertDialog, which makes them
 * non-cancellable.
 */
package com.daldarix.Android.VengeanceLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class VengeanceMenu extends Activity implements View.OnClickListener
{

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {        
        super.onCreate(savedInstanceState);          
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
                
		//give the volume buttons control over media rather than ring
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.menulayout);

    	try
    	{   	
	        PackageInfo packageInfo;
			// On NameNotFoundException the version label keeps whatever text the layout gives it.
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
	        String ver = "Version: " + packageInfo.versionName;    	
	        ((TextView)findViewById(R.id.versionTextView)).setText(ver);
    	}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();	
		}  
		
    }
    
    @Override
    protected void onResume()
    {
    	
		// Runs on every resume so buttons switched to their "selected" images before leaving the
		// menu go back to normal.
		refreshButtons();
		
		super.onResume();
    }
    
    private void refreshButtons()
    {

		 
	
	        final ImageView playButton = (ImageView)findViewById(R.id.playButton);
	        final ImageView settingsButton = (ImageView)findViewById(R.id.settingsButton);
	        final ImageView helpButton = (ImageView)findViewById(R.id.helpButton);
	        final ImageView highScoresButton = (ImageView)findViewById(R.id.highScoresButton);
	        final ImageView exitbutton= (ImageView)findViewById(R.id.exitbutton);
	        final ImageView downloadProButton= (ImageView)findViewById(R.id.downloadProButton);
			
			playButton.setBackgroundResource(R.drawable.vplaybutton);
			
		        settingsButton.setBackgroundResource(R.drawable.vsettingsbutton);
		        helpButton.setBackgroundResource(R.drawable.vhelpbutton);
		        highScoresButton.setBackgroundResource(R.drawable.vhighscoresbutton);
		        exitbutton.setBackgroundResource(R.drawable.vexitbutton);
		        downloadProButton.setBackgroundResource(R.drawable.downloadprosign);
		        
		        playButton.setOnClickListener(this);
		        settingsButton.setOnClickListener(this);
		        helpButton.setOnClickListener(this); 
		        highScoresButton.setOnClickListener(this);
		        exitbutton.setOnClickListener(this); 
		        downloadProButton.setOnClickListener(this);
		        
		       	        
		        // Only a package name containing VengeanceAdFree hides the download sign; any
		        // other name shows it.
		        if(getPackageName().contains("VengeanceAdFree"))
		        	downloadProButton.setVisibility(View.GONE);
		        else
		        	downloadProButton.setVisibility(View.VISIBLE);
    }

    
    public void onClick(View v) 
    {  
    	// Logs the start and end of each click for tracing.
    	Log.i("onclick","begin");
        switch (v.getId())
        {
            case R.id.playButton:

            	((ImageView)  findViewById(R.id.playButton)).setBackgroundResource(R.drawable.vplaybuttonselected);
  
            	// The play image is switched to its selected look before the dialog or game
            	// appears.
            	playGameDialog();
            	
            break;    
            
            case R.id.settingsButton:          	
            	((ImageView)  findViewById(R.id.settingsButton)).setBackgroundResource(R.drawable.vsettingsbuttonselected);
     	            // Settings and help each open their own activity; the menu stays on the back
     	            // stack.
     	            startActivity(new Intent(getApplicationContext(), VengeanceSettings.class));         
                break;
           
            case R.id.helpButton:
            	((ImageView)  findViewById(R.id.helpButton)).setBackgroundResource(R.drawable.vhelpbuttonselected);    	     	              
     	        startActivity(new Intent(getApplicationContext(), VengeanceHelp.class));         
                break;
                
            case R.id.highScoresButton:
            	((ImageView)  findViewById(R.id.highScoresButton)).setBackgroundResource(R.drawable.vhighscoresbuttonselected);
         	    
     	    	// Opens the high-score page in the device browser.
     	    	Uri uriUrl = Uri.parse("http://www.gamescores.example/highscores.aspx");
     	    	Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
     	    	startActivity(launchBrowser);
             break;  
            case R.id.exitbutton:              
                // Exit only finishes this menu activity.
                finish();
                break;
            case R.id.downloadProButton:    
            	((ImageView)  findViewById(R.id.downloadProButton)).setBackgroundResource(R.drawable.downloadprosignselected);
            	
            	
            	PackageInfo packageInfo = null;
            	try
            	{
            		// On failure packageInfo stays null, which selects the store branch below.
            		packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            	}
            	catch (PackageManager.NameNotFoundException e)
            	{
            		e.printStackTrace();
            	}
            	
		
    			// The same version-name rule as DownloadPro in the game activity picks which store
    			// link opens.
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
		            
		        break;          
        }
        Log.i("onclick","end");
    }

    private void playGameDialog()
    {
    	 SharedPreferences settings = getSharedPreferences("GamePrefereces", 0);		
		 // The default of false covers the first launch, when the key has never been written.
		 boolean savedGameInProgress = settings.getBoolean(myKeys.GameInProgress.toString(), false);
		 
    	if(!savedGameInProgress)
    	{

    		// Lite packages skip the campaign question and start a single game at once.
    		if(getPackageName().contains("VengeanceLite"))
    			  startActivity(new Intent(getApplicationContext(), VengeanceActivity.class));    
    		else  			   		
    			  askToDoCampaign();
    	   
    	}
    	else    		
    		askToResumeSavedGame(); 	    			    			
    }
    
	private void askToDoCampaign()
	{
	// Dialogs must be shown on the UI thread; runOnUiThread runs the code at once when called from
	// that thread.
	runOnUiThread(
    	    new Runnable() {
    	        @Override
    	        public void run() {
     


    	        	// Any exception while building or showing the dialog is swallowed, so the menu
    	        	// simply stays put.
    	        	try
    	        	{    	        	
    					AlertDialog alertDialog = CreateCustomAlertDialog("Play single map?","Would you like to play a single map or start a campaign from map to map?",0);
    					// Campaign sets only the campaign flag. GameInProgress is already false
    					// here, because this dialog is reached only with no saved game or right
    					// after a reset.
    					alertDialog.setButton("Campaign", new DialogInterface.OnClickListener() 
    					{
    						@Override
    						public void onClick(DialogInterface dialog, int which)
    						{
    							  SharedPreferences settings = getSharedPreferences("GamePrefereces", 0);
    							  SharedPreferences.Editor editor = settings.edit();   
    							  editor.putBoolean(myKeys.campaign.toString(), true);
    							  editor.commit();
    							  
    				    	      startActivity(new Intent(getApplicationContext(), VengeanceActivity.class));    
    							
    						}
    					});
    					// Single Map clears both flags, so a stale campaign flag cannot carry into
    					// the new game.
    					alertDialog.setButton2("Single Map", new DialogInterface.OnClickListener() 
    					{
    						@Override
    						public void onClick(DialogInterface dialog, int which)
    						{
       	    					  resetSavedGame();
	            	    		  startActivity(new Intent(getApplicationContext(), VengeanceActivity.class));    							
    						}
    					});
    					alertDialog.show();             
    	        	}
    	        	catch(Exception e)
    	        	{
    	        	
    	        	}

    	        }
    	    });
	}
    
    
	private void askToResumeSavedGame()
	{
	runOnUiThread(
    	    new Runnable() {
    	        @Override
    	        public void run() {
     


    	        	try
    	        	{    	        	
    					AlertDialog alertDialog = CreateCustomAlertDialog("Resume saved game?  ","Saved game found",0);
    					// Reset clears the saved game, then follows the same path as when no save
    					// exists.
    					alertDialog.setButton("Reset", new DialogInterface.OnClickListener() 
    					{
    						@Override
    						public void onClick(DialogInterface dialog, int which)
    						{
       	    					  resetSavedGame();

    			    			 if(getPackageName().contains("VengeanceLite"))
    	            	    		  startActivity(new Intent(getApplicationContext(), VengeanceActivity.class));   
    	            	    	else  			   		
    			    			      askToDoCampaign();
    	            	    		  
    						}
    					});
    					alertDialog.setButton2("Resume", new DialogInterface.OnClickListener() 
    					{
    						@Override
    						public void onClick(DialogInterface dialog, int which)
    						{	    				    	      
   	            	    		  // Resume leaves GameInProgress true and the saved keys in place
   	            	    		  // for the game activity.
   	            	    		  startActivity(new Intent(getApplicationContext(), VengeanceActivity.class));    							
    						}
    					});
    					alertDialog.show();             
    	        	}
    	        	catch(Exception e)
    	        	{
    	        	
    	        	}

    	        }
    	    });
	}
    
    protected void resetSavedGame()
	{
		//clear the saved game and campaign flags
		  SharedPreferences settings = getSharedPreferences("GamePrefereces", 0);
		  SharedPreferences.Editor editor = settings.edit();   
		  // Both flags go false together, and one commit writes them.
		  editor.putBoolean(myKeys.GameInProgress.toString(), false);
		  editor.putBoolean(myKeys.campaign.toString(), false);
		  editor.commit();		
		
	}

	/**
	 * Mirrors the dialog builder in the game activity: a zero icon and an empty title get
	 * defaults, and the result cannot be cancelled.
	 */
	public AlertDialog CreateCustomAlertDialog(String Title, String DialogMessage, int icon )
    { 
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

    	
    	return  alertDialogBuilder.create();
    }     
    
}
