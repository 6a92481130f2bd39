/*
 * Plays one bundled video, chosen by the "segment" string extra of the launching intent, in a
 * VideoView with on-screen media controls. As on the dictionary screen, a language saved under the
 * "language" preference is applied before the layout is inflated. onSaveInstanceState stores the
 * playback position under "pos", and the video seeks back to it when the activity is recreated,
 * for example after rotation.
 */
package com.talterix.spanish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.Locale;

public class Learn extends Activity {
	
	VideoView videoView;
	private Locale locale = null;
	public static final String PREFS_NAME = "Preferences";
	String jezik_pri_ucitavanju = Locale.getDefault().getLanguage().toString();
	String jezik_iz_preferences = null;
	private static final String TAG = "izvrsavanje";

	@Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called"); //samo za debugiranje
        
      //Privremena uskladištena vrijednost za jezik
        	Configuration config = getBaseContext().getResources().getConfiguration();
    			
    		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    		String language = settings.getString("language", jezik_iz_preferences);
    		Log.d(TAG, "Očitano iz preferences: "+language); //za debugiranje
    	        
    		if (language != null)
    		{
    	        locale = new Locale(language);
    	        Locale.setDefault(locale);
    	        config.locale = locale;
    	        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    		}
        setContentView(R.layout.player);
        
        String segment = null;
        Bundle extras = getIntent().getExtras();
    	if (extras != null) {
    	 segment = extras.getString("segment");
    	}
    	
    	Uri video; //privremena varijabla
		
    	// An unknown, missing or null segment falls back to the sjecanje clip, and so does an
    	// intent with no extras; comparing from the literal side keeps a null segment from
    	// throwing.
    	if ("usvajanje".equals(segment))
    		video = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.usvajanje);
    	else if ("ponavljanje".equals(segment))
    		video = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.ponavljanje);
    	else if ("pjesmica".equals(segment))
    		video = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.pjesmica);
    	else video = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.sjecanje);	
                		
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(video);
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
 
        int position = 0;
        // getInt returns 0 when "pos" was not stored, so a video that was paused when the state
        // was saved starts again from the beginning.
        if(savedInstanceState!=null){
            position = savedInstanceState.getInt("pos"); 
        }
 
        videoView.seekTo(position);  
        videoView.start();
        }
 
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
 
        super.onSaveInstanceState(outState);
        // Only a playing video records its position, in milliseconds as returned by
        // getCurrentPosition.
        if(videoView.isPlaying()) { outState.putInt("pos", videoView.getCurrentPosition());  } 
    }   
}
