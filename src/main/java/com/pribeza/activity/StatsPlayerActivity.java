/*
 * Shows a ranked table of player statistics fetched from the game server, marking the current
 * player's row. onCreate reads optional difficulty and level extras, sets the layout and starts
 * LoadPlayersTask. The task shows a progress indicator, fills plist off the UI thread through
 * getPlayers, then calls init on the UI thread. init builds one map per player and binds them to
 * the list through SpecialAdapter; when the fetch yielded null it finishes with RESULT_OK, which
 * SplashActivity reports as a lost connection.
 */
package com.pribeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvavel.api.GSCountry;
import com.ralvavel.api.GSPlayerStat;
import com.ralvavel.api.GameServer;
import com.pribeza.R;
import com.pribeza.Terminals;
import com.pribeza.db.Player;
import com.pribeza.level.Level;
import com.pribeza.tools.Messages;
import com.pribeza.tools.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatsPlayerActivity extends Activity {

	
	/**
	 * Passed to getPlayersStat as the record count.
	 */
	private static final int NUMBER_OF_RECORDS = 100;
	ListView lv;

	/**
	 * Written on the background thread by getPlayers and read in init; AsyncTask runs
	 * onPostExecute after doInBackground finishes, so init sees the fetched value.
	 */
	private List<GSPlayerStat> plist;
	private Level.Difficulty difficulty;
	private int levelNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.difficulty = Level.getDifficulty(extras
					.getString("difficulty"));
			// Without extras, difficulty stays null and levelNumber 0; with extras but no
			// levelNumber key, it is also 0.
			this.levelNumber = extras.getInt("levelNumber", 0);
		}

		setContentView(R.layout.mainlist_rank);

		// The null String array passes no arguments; doInBackground ignores them.
		new LoadPlayersTask(this).execute((String[]) null);

	}




	private void init() {

		lv = (ListView) findViewById(R.id.listview);

		initUI();

		if (plist != null) {

			// Keys pair by position with the view ids in to, e.g. Pos. goes to item1 and Moves to
			// item5, and must match the keys put into each map.
			String[] from = new String[] { "Pos.", "Player", "Country",
					"Levels", "Moves" };

			int[] to = new int[] { R.id.item1, R.id.item2, R.id.item3,
					R.id.item4, R.id.item5 };

			List<HashMap<String, Object>> fillMaps = new ArrayList<HashMap<String, Object>>();

			Integer pos = 1;
			// Holds the 1-based rank of the row whose nick equals the current player's, e.g. 3
			// when that player is third; it stays -1 when absent, and a later duplicate nick
			// overwrites an earlier one.
			int highlightedIndex = -1;
			for (GSPlayerStat sc : plist) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Pos.", pos.toString());
				map.put("Player", sc.getPlayer().getNick());

				GSCountry country = sc.getPlayer().getCountry();

				Resources resources = getResources();

				int resID;
				// A missing country uses other_country; otherwise the ISO code is lowercased to
				// name a drawable, e.g. FR becomes fr, and getIdentifier returns 0 when no such
				// drawable exists.
				if (country == null)
					resID = R.drawable.other_country;
				else
					resID = resources.getIdentifier(country.getIsoCode().toLowerCase(),
							"drawable", this.getPackageName());
				map.put("Country", resID);
				map.put("Levels", Integer.valueOf(sc.getScoresCount())
						.toString());
				map.put("Moves", Integer.valueOf(sc.getSumPoints()).toString());

				// countrycode is not in from, so the from/to mapping binds it to no view.
				if (sc.getPlayer().getCountry() != null)
					map.put("countrycode", sc.getPlayer().getCountry()
							.getIsoCode());
				else
					map.put("countrycode", null);

				fillMaps.add(map);

				// equals is called on the server's nick, so a null nick in a record would throw
				// here.
				if (sc.getPlayer().getNick().equals((Player.getNick()))) {
					highlightedIndex = pos;
				}
				pos++;
			}

			SpecialAdapter adapter = new SpecialAdapter(this, fillMaps,
					R.layout.best_players_rank, from, to, highlightedIndex);

			lv.setAdapter(adapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				        @SuppressWarnings("unused")
						HashMap obj = (HashMap) lv.getItemAtPosition(position);
					
				}

			});
			
			
		} else {
			// A null list ends this screen with RESULT_OK, the signal the caller treats as a
			// connection failure.
			setResult(Activity.RESULT_OK);
			finish();
		}

	}

	private void initUI() {
		Terminals terminals = Terminals.getInstance();

		LinearLayout adLayout= (LinearLayout) findViewById(R.id.adMobLayout);  
		terminals.initAdMob(this,adLayout);
	}

	
	/**
	 * Non-static inner class, so it calls the outer getPlayers and init directly; activity is kept
	 * for the progress indicator.
	 */
	public class LoadPlayersTask extends AsyncTask<String, Void, Boolean> {
		Activity activity;

		public LoadPlayersTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			Messages.ShowProgress(activity);

		}
		@Override
		protected Boolean doInBackground(String... args) {
			getPlayers();
			// Always true, so init always runs; a failed fetch is detected there through a null
			// plist.
			return true;
		}
		@Override
		protected void onPostExecute(Boolean success) {
			
			Messages.CloseProgress(activity);
			
			if (success)
				init();


		}
	}


	private void getPlayers() {
		
		GameServer gs = new GameServer(this);
		plist = gs.getPlayersStat(Terminals.GAME_SERVER_GAME_ID, NUMBER_OF_RECORDS);

	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child result of RESULT_OK shows the no-connection notice, matching SplashActivity.
		if (resultCode == RESULT_OK)
			Messages.Notify(getString(R.string.no_connection), this);
		 
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the screen in portrait after any configuration change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	

}
