/*
 * Drives the game's main menu: a full-screen, portrait-only activity whose image buttons start
 * other screens, finish, toggle sound or open a market search. onCreate binds the buttons through
 * initListeners and, on first launch, starts the login flow. The six menu buttons swap to a
 * pressed bitmap when tapped, and onResume swaps them back and redraws the speaker from the shared
 * sound flag. Child screens are all started with request code 0, and any that returns RESULT_OK
 * makes onActivityResult show the no-connection notice.
 */
package com.pribeza.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pribeza.R;
import com.pribeza.Terminals;
import com.pribeza.db.Player;
import com.pribeza.preferences.Preferences;
import com.pribeza.sound.Sound;
import com.pribeza.tools.Messages;
import com.pribeza.tools.NetTools;

import java.net.SocketException;

public class SplashActivity extends Activity {

	/**
	 * Filled by initListeners during onCreate; onResume and the listeners rely on that having run
	 * first, which the activity lifecycle guarantees.
	 */
	ImageView btnPlay, btnAbout, btnExit, btnHelp, btnSetup, btnStats,
			btnSound, btnSetLogin, btnOurProductions;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws; together with
		// the flags this gives a title-less full-screen window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Hardware volume keys then adjust the music stream while this screen has focus.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.splash);

		// init looks views up with findViewById, so it has to come after setContentView.
		init();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The flag defaults to true when the key is absent, so a fresh install opens the login
		// flow at once; this class only reads the key.
		boolean bFirstTime = prefs.getBoolean("firstTimeOpenSetLogin", true);

		if (bFirstTime)
			openSetLogin();

	}

	private void init() {
		initListeners();
	}

	@SuppressWarnings("unused")
	private void setAmazon() {
		btnOurProductions.setVisibility(View.INVISIBLE);
	}

	private void initListeners() {
		btnPlay = (ImageView) findViewById(R.id.play);
		btnAbout = (ImageView) findViewById(R.id.about);
		btnExit = (ImageView) findViewById(R.id.exit);
		btnHelp = (ImageView) findViewById(R.id.help);
		btnSetup = (ImageView) findViewById(R.id.setup);
		btnStats = (ImageView) findViewById(R.id.stats);
		btnSound = (ImageView) findViewById(R.id.sound_off);
		btnOurProductions = (ImageView) findViewById(R.id.our_games);
		btnSetLogin = (ImageView) findViewById(R.id.setlogin);

		// Each menu listener first shows the pressed variant (the _a drawable) and then acts;
		// onResume restores the normal bitmap when the user comes back.
		btnPlay.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				btnPlay.setImageBitmap(Terminals.getBitmap(R.drawable.play_a));
				play();
			}
		});

		btnAbout.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				btnAbout
						.setImageBitmap(Terminals.getBitmap(R.drawable.about_a));
				about();
			}
		});

		btnExit.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				btnExit.setImageBitmap(Terminals.getBitmap(R.drawable.exit_a));
				finish();
			}
		});

		btnHelp.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				btnHelp.setImageBitmap(Terminals.getBitmap(R.drawable.help_a));
				help();
			}
		});

		btnSetup.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				btnSetup
						.setImageBitmap(Terminals.getBitmap(R.drawable.setup_a));
				setup();
			}
		});

		btnStats.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				btnStats
						.setImageBitmap(Terminals.getBitmap(R.drawable.stats_a));
				stats();
			}
		});

		// A touch listener rather than a click: the flag flips on ACTION_DOWN only, so one press
		// toggles exactly once, and returning true for every action consumes the whole gesture.
		btnSound.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Terminals.flipSoundEnabled();
					setSpeaker();

					break;

				}
				return true;

			}
		});

		btnSetLogin.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				openSetLogin();
			}
		});

		btnOurProductions.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				openOurProductions();
			}
		});

	}

	private void setUbinuri() {
		btnOurProductions.setVisibility(View.INVISIBLE);
	}

	protected void stats() {
		Sound.play(Sound.MSG_PLAY_BUTTON);
		// equals is called on Player.getNick(), so it must not be null here. A nick of @local@
		// gets a notice instead of the stats screen; since no activity starts, onResume will not
		// run, so the stats image is restored directly.
		if (Player.getNick().equals("@local@")) {
			Messages.Notify(getString(R.string.cannot_use_player_stats), this);
			btnStats.setImageBitmap(Terminals.getBitmap(R.drawable.stats));
		} else {
			Intent i = new Intent(this, StatsPlayerActivity.class);
			startActivityForResult(i, 0);
		}
	}

	protected void setup() {
		Sound.play(Sound.MSG_PLAY_BUTTON);
		Intent i = new Intent(this, Preferences.class);
		startActivityForResult(i, 0);
	}

	protected void help() {
		Sound.play(Sound.MSG_PLAY_BUTTON);
		Intent i = new Intent(this, HelpActivity.class);
		startActivityForResult(i, 0);
	}

	protected void about() {
		Sound.play(Sound.MSG_PLAY_BUTTON);
		Intent i = new Intent(this, AboutActivity.class);
		startActivityForResult(i, 0);
	}

	protected void play() {
		Sound.play(Sound.MSG_PLAY_BUTTON);
		Intent i = new Intent(this, ChaptersActivity.class);
		startActivityForResult(i, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the pressed bitmaps set by the click listeners; the setLogin and production
		// buttons never change image, so they are not reset.
		btnPlay.setImageBitmap(Terminals.getBitmap(R.drawable.play));
		btnAbout.setImageBitmap(Terminals.getBitmap(R.drawable.about));
		btnExit.setImageBitmap(Terminals.getBitmap(R.drawable.exit));
		btnHelp.setImageBitmap(Terminals.getBitmap(R.drawable.help));
		btnSetup.setImageBitmap(Terminals.getBitmap(R.drawable.setup));
		btnStats.setImageBitmap(Terminals.getBitmap(R.drawable.stats));
		setSpeaker();
	}

	private void openDisclaimer() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		boolean disclaimerDisplayed = prefs.getBoolean("disclaimerDisplayed",
				false);

		// The flag is written right after starting the disclaimer, so it counts as shown even if
		// the user leaves it at once; commit writes synchronously.
		if (!disclaimerDisplayed) {
			Intent i = new Intent(this, DisclaimerActivity.class);
			startActivityForResult(i, 0);

			SharedPreferences.Editor e = prefs.edit();
			e.putBoolean("disclaimerDisplayed", true);
			e.commit();
		}

	}

	protected void openSetLogin() {
		boolean isOnline = false;
		// If the check throws, isOnline keeps its false default and the user sees the same notice
		// as when offline.
		try {
			isOnline = NetTools.isOnline();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		if (!isOnline) {
			Messages.Notify(getString(R.string.no_internet_connection), this);
		} else {
			Intent i = new Intent(this, RegistrationActivity.class);
			startActivityForResult(i, 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked because every launch from this class uses 0;
		// StatsPlayerActivity returns RESULT_OK when its player list could not be loaded, which is
		// what triggers this notice.
		if (resultCode == RESULT_OK)
			Messages.Notify(getString(R.string.no_connection), this);
	}

	/**
	 * When no installed app handles market: URIs, the tap does nothing.
	 */
	public void openOurProductions() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri
				.parse("market://search?q=pub:\"Example Studio\"");
		intent.setData(data);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Called after each flip and from onResume, so the icon matches the shared flag every time the
	 * menu returns to the foreground.
	 */
	private void setSpeaker() {
		if (Terminals.getSoundEnabled()) {
			btnSound.setImageBitmap(Terminals
					.getBitmap(R.drawable.btn_sound_on));
		} else {
			btnSound.setImageBitmap(Terminals
					.getBitmap(R.drawable.btn_sound_off));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-asserts portrait whenever the configuration changes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
