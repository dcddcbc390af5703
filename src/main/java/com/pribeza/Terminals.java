/*
 * Application object that starts the game and serves app-wide state through statics. onCreate
 * stores the instance, initialises Scores and then copies saved preferences into Player and
 * GameServer. Every static helper that calls getInstance() depends on onCreate having run first.
 * It also keeps the sound setting under the "enableFx" key, decodes resource bitmaps, adds an ad
 * banner and holds the solved and moves handlers that other components register and fetch.
 */
package com.pribeza;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.ralvavel.api.GameServer;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pribeza.db.Country;
import com.pribeza.db.Player;
import com.pribeza.db.Scores;
import com.pribeza.sound.Sound;
import com.pribeza.surface.TerminalsSurfaceView;

public class Terminals extends Application {
	/**
	 * Assigned in onCreate and null before that.
	 */
	private static Terminals instance;
	public static TerminalsSurfaceView terminalsSurfaceView;
	public static WhatToChoose whatToChoose = WhatToChoose.bulb;
	public static GameMode gameMode = GameMode.challenge;

	
	public enum WhatToChoose {
		bulb, cross
	}

	public enum GameMode {
		challenge, normal
	}

	public static final String ADMOB_DEVELOPER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	public static final int GAME_SERVER_GAME_ID = 2;

	private Typeface nobileBoldItalic;

	private Handler solvedHandler;

	private Handler movesHandler;

	/**
	 * Reads the stored flag, off by default, and re-initialises Sound with it on every call, so
	 * even reading the setting reapplies it.
	 */
	public static boolean getSoundEnabled() {
		boolean enableFx = PreferenceManager.getDefaultSharedPreferences(getInstance()).getBoolean("enableFx", false);
		Sound.init(getInstance(), enableFx);
		return enableFx;		
	}

	public static void setSoundEnabled(boolean enabled) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getInstance());
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("enableFx", enabled);
		// commit writes synchronously, so the next getSoundEnabled already sees the new value.
		spe.commit();
		Sound.init(getInstance(), enabled);
	}
	
	/**
	 * Sound is initialised once with the old value while reading, then again with the flipped one.
	 */
	public static void flipSoundEnabled() {
		setSoundEnabled(!getSoundEnabled());
	}	
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		// Scores is set up before preferences are loaded, and after instance is assigned.
		Scores.init(this);
		
		loadPreferences();

	}

	public static Terminals getInstance() {
		return instance;
	}

	public static Bitmap getBitmap(int id) {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		// Purgeable lets the system drop the pixel data under memory pressure and decode it again
		// when it is needed.
		ops.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeResource(getInstance()
				.getResources(), id, ops);
		return bitmap;
	}

	public void initAdMob(Activity activity, LinearLayout linearLayout) {
		// create the view
		AdView adView = new AdView(activity, AdSize.BANNER, ADMOB_DEVELOPER_ID);

		// add the view to your layout
		linearLayout.addView(adView);

		// make the request
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	public Typeface getFontNobileBoldItalic() {
		return nobileBoldItalic;
	}

	public void setSolvedHandler(Handler solvedHandler) {
		this.solvedHandler = solvedHandler;
	}

	public Handler getSolvedHandler() {
		return solvedHandler;
	}

	public void setMovesHandler(Handler movesHandler) {
		this.movesHandler = movesHandler;
	}

	public Handler getMovesHandler() {
		return movesHandler;
	}

	public void loadPreferences() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// "@local@" is the nick used when no player name has been saved.
		String playerName = prefs.getString("playerName", "@local@");
		Player.setNick(playerName);
		
		Country country = new Country(0, prefs.getString(
				"countryCode", "AW"), prefs.getString(
						"playersCountry", "Other"));
		
		// Country names shorter than three characters are blanked before use.
		if(country.getName().length()<3)
			country.setName("");
			
		Player.setCountry(country);

		// Server sync is on unless the user turned it off.
		boolean useServer = prefs.getBoolean(
				"enableSync", true);		
		GameServer.setEnableSync(useServer);

	}
}
