package com.daldarix.Android.VengeanceLite;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Help screen: the rules text from helplayout, under "Version: x" as the menu shows it.
 */
public class VengeanceHelp extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {        
        super.onCreate(savedInstanceState);          
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
                
		//give the volume buttons control over media rather than ring
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.helplayout);

    	try
    	{   	
	        PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
	        ((TextView)findViewById(R.id.versionNameTextView)).setText("Version: " + packageInfo.versionName);
    	}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();	
		}  
    }
}
