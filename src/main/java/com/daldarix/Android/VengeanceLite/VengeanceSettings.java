/*
 * Shows the game's options screen, copying each stored preference from the "GamePrefereces" store
 * into a name field and a set of checkboxes, and writing them back. The refresh method fills the
 * views from storage, and SaveSettings reads every view and commits. onPause always saves. A click
 * on the tutorial or simple-roll checkbox saves, optionally rewrites the tutorial flags, then
 * refreshes so that dependent checkboxes are re-enabled or disabled. postWinner separately sends
 * the stored player name and the selected map, difficulty and player counts to a scores server as
 * a form POST.
 */
package com.daldarix.Android.VengeanceLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class VengeanceSettings extends Activity implements  View.OnClickListener{

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // While this screen is in front, the hardware volume keys change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.settingslayout);
        // Runs only after setContentView, because it looks views up by id; it also attaches this
        // activity as the click listener.
        refresh();
    }
     
    @Override
    public void onClick(View v) {
    	Log.i("VengeanceSettings","onclick begin");
    	
           // Only the tutorial and simple-roll checkboxes get this listener (in refresh), so any
           // other id falls through and nothing happens.
           switch(v.getId()){
           case R.id.tutorialCheckBox:
        	   // Saves the other edits first, because refresh reloads every view from storage.
        	   SaveSettings();
        	   // Runs after SaveSettings has stored SHOW_TUTORIAL, so every tutorial stage flag
        	   // ends up equal to the checkbox: checking it turns all seven stages back on, and
        	   // unchecking turns them all off.
        	   ResetTutorial();
        	   refresh();
        	   break;
           case R.id.simpleRollCheckBox:
        	   // Stores the new simple-roll value before refresh rereads it, so refresh's enable
        	   // rule uses the new state; for example, checking simple roll disables the defender,
        	   // army and losing-streak boxes.
        	   SaveSettings();
        	   refresh();
        	   break;
           }

    	Log.i("VengeanceSettings","onclick end");

    }
    
    private void ResetTutorial(){
    	   // Mode 0 is MODE_PRIVATE. The store name must be spelled exactly as in the other
    	   // methods, or the flags land in a separate file.
    	   SharedPreferences settings = getSharedPreferences("GamePrefereces", 0);
       	   SharedPreferences.Editor editor = settings.edit();    		  
       		   CheckBox tutorialCheckBox=(CheckBox)findViewById(R.id.tutorialCheckBox);
   	           editor.putBoolean(myKeys.SHOW_TUTORIAL.toString(), tutorialCheckBox.isChecked());
   	           editor.putBoolean(myKeys.SHOW_TUTORIAL_SETUP_MAP.toString(), tutorialCheckBox.isChecked());
   	           editor.putBoolean(myKeys.SHOW_TUTORIAL_PLACE_ARMY.toString(), tutorialCheckBox.isChecked());
	           editor.putBoolean(myKeys.SHOW_TUTORIAL_COMBAT.toString(), tutorialCheckBox.isChecked());
	           editor.putBoolean(myKeys.SHOW_TUTORIAL_REINFORCEMENT.toString(), tutorialCheckBox.isChecked());
	           editor.putBoolean(myKeys.SHOW_TUTORIAL_BONUS.toString(), tutorialCheckBox.isChecked());
	           editor.putBoolean(myKeys.SHOW_TUTORIAL_END_COMBAT.toString(), tutorialCheckBox.isChecked());
	           // commit writes synchronously, so refresh, which runs next, reads the updated
	           // flags.
	           editor.commit();
    }
    
    private void refresh(){
       SharedPreferences settings = getSharedPreferences("GamePrefereces", 0);

       // The second argument of each getter is the value shown when the key has never been saved;
       // here a fresh install shows "Human".
       String PlayerName = settings.getString(myKeys.PlayerName.toString(), "Human");
       EditText playerNameEditText=(EditText)findViewById(R.id.nameEditText);
       playerNameEditText.setText(PlayerName);
       
       boolean FogOfWar = settings.getBoolean(myKeys.FogOfWar.toString(), false);
       CheckBox FogOfWarCheckBox=(CheckBox)findViewById(R.id.fogOfWarCheckBox);
       FogOfWarCheckBox.setChecked(FogOfWar);

       boolean rewardForArmyCount = settings.getBoolean(myKeys.REWARD_FOR_ARMY_COUNT.toString(), false);
       CheckBox rewardForArmyCountCheckBox=(CheckBox)findViewById(R.id.rewardForArmyCountCheckBox);
       rewardForArmyCountCheckBox.setChecked(rewardForArmyCount);
       
       boolean rewardForPlayerKill = settings.getBoolean(myKeys.GIVE_REWARD_FOR_PLAYER_KILL.toString(), true);
       CheckBox rewardForPlayerKillCheckBox=(CheckBox)findViewById(R.id.rewardForPlayerKillCheckBox);
       rewardForPlayerKillCheckBox.setChecked(rewardForPlayerKill);
       
       
       boolean simpleDiceRoll = settings.getBoolean(myKeys.SIMPLE_ROLL.toString(), true);
       CheckBox simpleDiceRollCheckBox=(CheckBox)findViewById(R.id.simpleRollCheckBox);
       simpleDiceRollCheckBox.setChecked(simpleDiceRoll);       
       // setChecked above does not fire OnClickListener, so refreshing from inside onClick cannot
       // call onClick again.
       simpleDiceRollCheckBox.setOnClickListener(this);
       
       boolean DefenderAdvantage = settings.getBoolean(myKeys.DefenderAdvantage.toString(), false);
       CheckBox defenderAdvantageCheckBox=(CheckBox)findViewById(R.id.defenderAdvantageCheckBox);
       defenderAdvantageCheckBox.setChecked(DefenderAdvantage);
       // These three dice options are editable only when simple roll is off. A disabled box keeps
       // its checked value, and SaveSettings still stores that value.
       defenderAdvantageCheckBox.setEnabled(simpleDiceRoll == false);


       boolean ArmyAdvantage = settings.getBoolean(myKeys.ArmyAdvantage.toString(), true);
       CheckBox armyAdvantageCheckBox=(CheckBox)findViewById(R.id.armyAdvantageCheckBox);
       armyAdvantageCheckBox.setChecked(ArmyAdvantage);
       armyAdvantageCheckBox.setEnabled(simpleDiceRoll == false);
       
       boolean LoosingStreakMidigation = settings.getBoolean(myKeys.LoosingStreakMidigation.toString(), true);
       CheckBox loosingStreakCheckBox=(CheckBox)findViewById(R.id.loosingStreakCheckBox);
       loosingStreakCheckBox.setChecked(LoosingStreakMidigation);
       loosingStreakCheckBox.setEnabled(simpleDiceRoll == false);

       boolean SoundEnabled = settings.getBoolean(myKeys.SoundEnabled.toString(), true);
       CheckBox soundCheckBox=(CheckBox)findViewById(R.id.soundCheckBox);
       soundCheckBox.setChecked(SoundEnabled);
      
       CheckBox reinPlacementDialogCheckBox=(CheckBox)findViewById(R.id.showPlacementDialogCheckBox);
       reinPlacementDialogCheckBox.setChecked(settings.getBoolean(myKeys.SHOW_PLACE_DIALOG.toString(), true));
      
       CheckBox reinforceDialogCheckBox=(CheckBox)findViewById(R.id.showReinforceDialogCheckBox);
       reinforceDialogCheckBox.setChecked(settings.getBoolean(myKeys.SHOW_SPLIT_ARMIES_DIALOG.toString(), true));

       CheckBox tutorialCheckBox=(CheckBox)findViewById(R.id.tutorialCheckBox);
       tutorialCheckBox.setChecked(settings.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true));
       tutorialCheckBox.setOnClickListener(this);

    }

	/**
	 * Builds the form fields from stored preferences and posts them. ClientProtocolException and
	 * IOException are caught and dropped, so the caller cannot tell whether the post succeeded.
	 */
	public void postWinner() {

		SharedPreferences settings = getSharedPreferences("GamePrefereces", 0);
	    // Create a new HttpClient and Post Header
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost("http://www.scores.example/games.aspx");

	    try {
	        // Add your data
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("game", "Vengeance"));
	        // This reads the literal key "PlayerName", while refresh and SaveSettings use
	        // myKeys.PlayerName.toString().
	        nameValuePairs.add(new BasicNameValuePair("PlayerName", settings.getString("PlayerName", "Human")));
	        // Missing int keys fall back to 0, and concatenating with "" turns each int into its
	        // decimal text, for example 3 becomes "3".
	        nameValuePairs.add(new BasicNameValuePair("map", "" + settings.getInt("SelectedMap", 0)));
	        nameValuePairs.add(new BasicNameValuePair("difficulty", "" + settings.getInt("SelectedDifficulty", 0)));
	        nameValuePairs.add(new BasicNameValuePair("players", "" + settings.getInt("SelectedPlayers", 0)));
			nameValuePairs.add(new BasicNameValuePair("phone", "phone"));
	        
	        
	        
	        
	        // The pairs are sent URL-encoded as a form body. The constructor's
	        // UnsupportedEncodingException is an IOException, so it lands in the catch below.
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        // Execute HTTP Post Request
	        httpclient.execute(httppost);
	        
	    } catch (ClientProtocolException e) {
	    } catch (IOException e) {
	    }

	}

    @Override
	protected void onPause() {
    	// Saving here stores edits whenever the activity leaves the foreground, including the Back
    	// key, which has no explicit save.
    	SaveSettings();
    	super.onPause();
    };

    /**
     * Writes one value per view and commits them all at once. Only SHOW_TUTORIAL is stored here;
     * the other six tutorial stage flags change only in ResetTutorial.
     */
    private void SaveSettings(){

       SharedPreferences settings = getSharedPreferences("GamePrefereces", 0);
       SharedPreferences.Editor editor = settings.edit();

	   EditText playerNameEditText=(EditText)findViewById(R.id.nameEditText);
       // The name is stored exactly as typed, including an empty string, which refresh then shows
       // instead of "Human".
       editor.putString(myKeys.PlayerName.toString(), playerNameEditText.getText().toString());

	   CheckBox FogOfWarCheckBox=(CheckBox)findViewById(R.id.fogOfWarCheckBox);
       editor.putBoolean(myKeys.FogOfWar.toString(), FogOfWarCheckBox.isChecked());

	   CheckBox defenderAdvantageCheckBox=(CheckBox)findViewById(R.id.defenderAdvantageCheckBox);
       editor.putBoolean(myKeys.DefenderAdvantage.toString(), defenderAdvantageCheckBox.isChecked());

	   CheckBox armyAdvantageCheckBox=(CheckBox)findViewById(R.id.armyAdvantageCheckBox);
       editor.putBoolean(myKeys.ArmyAdvantage.toString(), armyAdvantageCheckBox.isChecked());

	   CheckBox LoosingStreakMidigation=(CheckBox)findViewById(R.id.loosingStreakCheckBox);
       editor.putBoolean(myKeys.LoosingStreakMidigation.toString(), LoosingStreakMidigation.isChecked());
       
	   CheckBox SoundEnabled =(CheckBox)findViewById(R.id.soundCheckBox);
       editor.putBoolean(myKeys.SoundEnabled.toString(), SoundEnabled.isChecked());
       
	   CheckBox rewardForPlayerKillCheckBox =(CheckBox)findViewById(R.id.rewardForPlayerKillCheckBox);
       editor.putBoolean(myKeys.GIVE_REWARD_FOR_PLAYER_KILL.toString(), rewardForPlayerKillCheckBox.isChecked());

	   CheckBox rewardForArmyCountCheckBox =(CheckBox)findViewById(R.id.rewardForArmyCountCheckBox);
       editor.putBoolean(myKeys.REWARD_FOR_ARMY_COUNT.toString(), rewardForArmyCountCheckBox.isChecked());

	   CheckBox simpleDiceRollCheckBox =(CheckBox)findViewById(R.id.simpleRollCheckBox);
       editor.putBoolean(myKeys.SIMPLE_ROLL.toString(), simpleDiceRollCheckBox.isChecked());
       
  	   CheckBox reinPlacementDialogCheckBox=(CheckBox)findViewById(R.id.showPlacementDialogCheckBox);
      editor.putBoolean(myKeys.SHOW_PLACE_DIALOG.toString(), reinPlacementDialogCheckBox.isChecked());
     
 	 
 	   CheckBox reinforceDialogCheckBox=(CheckBox)findViewById(R.id.showReinforceDialogCheckBox);
	   editor.putBoolean(myKeys.SHOW_SPLIT_ARMIES_DIALOG.toString(), reinforceDialogCheckBox.isChecked());

	   CheckBox tutorialCheckBox=(CheckBox)findViewById(R.id.tutorialCheckBox);
       editor.putBoolean(myKeys.SHOW_TUTORIAL.toString(), tutorialCheckBox.isChecked());
     
       // Nothing is written until this point, so an exception thrown earlier in the method leaves
       // storage unchanged.
       editor.commit();

    }

}
