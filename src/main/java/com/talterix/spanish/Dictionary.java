/*
 * Shows a screen of eleven tappable tiles and plays a bundled sound clip for the tile that is
 * tapped. onCreate applies a language saved in shared preferences before inflating the layout, and
 * onResume rebuilds the layout for the default locale's language and wires the tiles again.
 * onClick turns a tile id into an android.resource URI, and playAudio plays it on the activity's
 * single MediaPlayer. That player is reset before each clip and after each clip ends, and it is
 * released in onDestroy.
 */
package com.talterix.spanish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

public class Dictionary extends Activity implements View.OnClickListener 
	{
	
	/**
	 * Tile views found by id; both onCreate and onResume reassign them because each inflation of
	 * the layout creates new view objects.
	 */
	RelativeLayout pas, macak, medo, slon, lutka, lopta, auto, avion, lego, domino, marioneta;
	Uri audio_url;
	/**
	 * Name of the private preferences file that holds the saved language; Learn opens the same
	 * file name.
	 */
	public static final String PREFS_NAME = "Preferences";
	private Locale locale = null;
	String jezik_pri_ucitavanju = Locale.getDefault().getLanguage().toString();
	/**
	 * Stays null, so getString returns null when no language was saved, and the locale is then
	 * left unchanged.
	 */
	String jezik_iz_preferences = null;
	String url;
	/**
	 * One player reused for every clip; it is created with the activity and released in onDestroy,
	 * after which it must not be used.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();	
	
	private static final String TAG = "izvrsavanje";
	
	
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        Log.d(TAG, "onCreate() Called"); //samo za debugiranje
			
			//Privremena uskladištena vrijednost za jezik
			Configuration config = getBaseContext().getResources().getConfiguration();
					
			// A saved value such as "es" becomes the process default locale and the resources'
			// configuration, so the layout inflated below uses that language's strings.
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
	        
	        setContentView(R.layout.dictionary);
	        	 
	        pas = (RelativeLayout) findViewById(R.id.pas);
	        macak = (RelativeLayout) findViewById(R.id.macak);
	        medo = (RelativeLayout) findViewById(R.id.medo);
	        slon = (RelativeLayout) findViewById(R.id.slon);
	        lutka = (RelativeLayout) findViewById(R.id.lutka);
	        lopta = (RelativeLayout) findViewById(R.id.lopta);
	        auto = (RelativeLayout) findViewById(R.id.auto);
	        avion = (RelativeLayout) findViewById(R.id.avion);
	        lego = (RelativeLayout) findViewById(R.id.lego);
	        domino = (RelativeLayout) findViewById(R.id.domino);
	        marioneta = (RelativeLayout) findViewById(R.id.marioneta);
	        

	        pas.setOnClickListener(this);
	        macak.setOnClickListener(this);
	        medo.setOnClickListener(this);
	        slon.setOnClickListener(this);
	        lutka.setOnClickListener(this);
	        lopta.setOnClickListener(this);
	        auto.setOnClickListener(this);
	        avion.setOnClickListener(this);
	        lego.setOnClickListener(this);
	        domino.setOnClickListener(this);
	        marioneta.setOnClickListener(this);
      
	    }
	 
	    @Override
	    protected void onResume() {
	        super.onResume();
	        Log.d(TAG, "onResume() Called"); //samo za debugiranje
	        
	        // setLanguage calls setContentView again, which replaces every view, so the tiles
	        // below must be found and given the listener again or taps on the new views would do
	        // nothing.
	        setLanguage();

	        	 
	        pas = (RelativeLayout) findViewById(R.id.pas);
	        macak = (RelativeLayout) findViewById(R.id.macak);
	        medo = (RelativeLayout) findViewById(R.id.medo);
	        slon = (RelativeLayout) findViewById(R.id.slon);
	        lutka = (RelativeLayout) findViewById(R.id.lutka);
	        lopta = (RelativeLayout) findViewById(R.id.lopta);
	        auto = (RelativeLayout) findViewById(R.id.auto);
	        avion = (RelativeLayout) findViewById(R.id.avion);
	        lego = (RelativeLayout) findViewById(R.id.lego);
	        domino = (RelativeLayout) findViewById(R.id.domino);
	        marioneta = (RelativeLayout) findViewById(R.id.marioneta);
	        

	        pas.setOnClickListener(this);
	        macak.setOnClickListener(this);
	        medo.setOnClickListener(this);
	        slon.setOnClickListener(this);
	        lutka.setOnClickListener(this);
	        lopta.setOnClickListener(this);
	        auto.setOnClickListener(this);
	        avion.setOnClickListener(this);
	        lego.setOnClickListener(this);
	        domino.setOnClickListener(this);
	        marioneta.setOnClickListener(this);
	          
	    }
	 
	    @Override
	    public void onClick(View v) { 
	        switch (v.getId()) 
	        { 
	        case R.id.pas: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pas);
	        	playAudio(audio_url);
	    	    break; 
	        	}
	        case R.id.macak: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.macak);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.medo: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.medo);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.slon: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.slon);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.lutka: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.lutka);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.lopta: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.lopta);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.auto: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.auto);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.avion: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.avion);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.lego: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.lego);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.domino: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.domino);
	    	    playAudio(audio_url);
	    	    break;
	    	    }
	        case R.id.marioneta: {
	        	audio_url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.marioneta);
	    	    playAudio(audio_url);
	    	    break;
	    	    }	    
	        } 
	    }
	       
	   /**
	    * Runs from the completion callback: it shows a short toast and puts the player back in the
	    * idle state so the next playAudio starts clean. Its only caller ignores the null it
	    * returns.
	    */
	   public MediaPlayer.OnCompletionListener reset()
		{
		   Toast.makeText(Dictionary.this, "Audio završio!", Toast.LENGTH_SHORT).show();
		   mediaPlayer.reset();
		   return null;

		}
	   
	   /**
	    * prepare() blocks the calling thread until the resource is ready, and start() then begins
	    * playback. If the source cannot be opened or the player is in the wrong state, the
	    * exception is printed and no sound plays.
	    */
	   public void playAudio(Uri audio_url)
	   {
		   try {
		   // A sound may still be playing, so the player goes back to idle first.
		   mediaPlayer.reset();
		   mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		   mediaPlayer.setDataSource(getApplicationContext(), audio_url);  
		   mediaPlayer.prepare();
		   mediaPlayer.start();

		   // On completion reset() tells the user and returns the player to idle.
		   mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			   @Override
			   public void onCompletion(MediaPlayer mediaPlayer) {
				   reset();
				    }
			   });
		   } 
		   catch (IllegalStateException e) { e.printStackTrace();} 
		   catch (IOException e) { e.printStackTrace(); } 
	   }
	      
	    /**
	     * Frees the player's native resources when the activity ends; any later call on
	     * mediaPlayer would fail.
	     */
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        mediaPlayer.release();
	    }

	    /**
	     * Rebuilds the default locale from its language alone and applies it, so the choice made
	     * in onCreate carries through; for example, a default of es_ES becomes es. It applies a
	     * fresh Configuration that holds only this locale, then inflates the layout again so the
	     * text reloads in that language.
	     */
	    public void setLanguage()
		{
			// Postavi default locale
			Locale locale = new Locale(Locale.getDefault().getLanguage().toString());
			Locale.setDefault(locale);
			Log.d(TAG, "Jezik podešen na "+locale+" koji je sada defaultni jezik za aplikaciju!"); //samo za debugiranje
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			setContentView(R.layout.dictionary);
			
		}
	    
	}
