/*
 * Runs one puzzle level screen. It reads the difficulty and level number from the launching
 * intent, builds the shared Level.currentLevel, wires the toolbar buttons and starts a clock that
 * reposts itself every 100 ms. clockMe counts up from startTime plus oldTime in normal mode, and
 * counts down to the absolute deadline estimatedTime in challenge mode. onPause records the pause
 * moment and onResume moves the deadline forward by the paused span. Solved, timeout, back-key and
 * finished-difficulty outcomes open Messages dialogs whose answers arrive at Handlers that
 * restart, finish or return to the level list, while LoadWRTask commits scores and fills the world
 * record label in the background.
 */
package com.pribeza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.api.GameServer;
import com.pribeza.R;
import com.pribeza.Terminals;
import com.pribeza.db.Scores;
import com.pribeza.level.Level;
import com.pribeza.level.Level.Difficulty;
import com.pribeza.level.Move;
import com.pribeza.sound.Sound;
import com.pribeza.sprites.Animation;
import com.pribeza.sprites.Animation.Direction;
import com.pribeza.surface.TerminalsSurfaceView;
import com.pribeza.tools.Messages;
import com.pribeza.tools.RunnableWithStop;
import com.pribeza.tools.StringTools;
import com.pribeza.tools.TimeTools;

import java.util.Date;

public class TerminalsActivity extends Activity {

	protected static final String LOG = "Terminals/TerminalsActivity";
	TextView txTime,txLevel,txMr,txWr,txMoves;
	ImageView imgSound;
	ImageView imgUndo;
	ImageView imgReset;
	ImageView imgDirection;
	Date startTime;
	/**
	 * Absolute wall-clock deadline in milliseconds for challenge mode, computed as now plus the
	 * level's estimated time.
	 */
	Long estimatedTime;
	Long interval;
	/**
	 * Milliseconds played before the last pause; onPause adds each played stretch so the
	 * normal-mode clock can resume from it.
	 */
	Long oldTime = 0L;
	/**
	 * Holds the pause timestamp between onPause and onResume, and the paused duration after
	 * onResume converts it.
	 */
	Long timeCorrection = 0L;
	TerminalsSurfaceView surfaceView;
	/**
	 * Main-thread handler on which the clock runnable schedules its next tick.
	 */
	private Handler handler = new Handler();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// ustawiam orientacje ekranu
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		
		// ustawiam activity na reagowanie na kontrolke glosnosci dzwiekow aplikacji
		setVolumeControlStream(AudioManager.STREAM_MUSIC);  
		
		// Defaults used when the intent carries no extras: level 0 at difficulty a1.
		int levelNumber = 0;
		Level.Difficulty difficulty = Difficulty.a1;
		
		Bundle b = getIntent().getExtras();
 		
		if(b!=null) {
			difficulty = Level.getDifficulty(b.getString("difficulty"));
			levelNumber =  b.getInt("levelNumber", 0);
		}

		// Static level shared with every method here and with LoadWRTask; it must exist before the
		// task starts and before init reads it.
		Level.currentLevel = new Level(levelNumber,difficulty);  
		
		setContentView(R.layout.board);
		
    	// inicjuje admoba
		Terminals.getInstance().initAdMob(this,(LinearLayout) findViewById(R.id.adMobLayout));

		// onPostExecute writes txWr, which init assigns below; it runs on the main thread, so it
		// cannot run before onCreate returns.
		new LoadWRTask(this).execute((String[]) null);
		// initListeners must run before init, because init calls setSpeaker and setDirection,
		// which use the image views assigned there.
		initListeners();
		init();
		
	}
	
	/**
	 * Picks the clock behaviour from the global game mode; any other mode leaves the display
	 * unchanged.
	 */
	protected void clockMe() {
		switch (Terminals.gameMode) {
			case challenge: clockMeChallenge(); break;
			case normal: clockMeNormal(); break;
		}		
	}

	private void clockMeNormal() {
		// Elapsed time since the last start or resume plus oldTime, the time played before the
		// last pause.
		interval = new Date().getTime() - startTime.getTime() + oldTime;
		txTime.setText(TimeTools.milisecondsToTimeString(interval));
		
	}

	/**
	 * Once the level is marked timed out, later ticks do nothing. Example: with a 60000 ms
	 * estimate, 15000 ms after the start the remaining interval is 45000 and is shown on the label
	 * and on the surface.
	 */
	private void clockMeChallenge() {
		if(!Level.currentLevel.isTimeOut()) {
			Long currentTime = new Date().getTime();
			interval = estimatedTime-currentTime;
			
			// Under 10 ms remaining counts as expired; the level is flagged, the clock stopped and
			// a yes/no dialog reports to timeoutHandler.
			if(interval<10) {
				Level.currentLevel.setTimeout(true);
				interval = 0L;
				Messages.MessageBoxTwoButtons(
						getString(R.string.timeout), 
						getString(R.string.timeout_text), 
						getString(R.string.yes), 
						getString(R.string.no), 
						R.drawable.icon, 
						this, 
						timeoutHandler);
				clock.stop();
				txTime.setText(getString(R.string.timeout));
				txTime.setTextColor(Color.BLACK);
				Sound.play(Sound.MSG_PLAY_FAILED);
			} else {
				txTime.setText(TimeTools.milisecondsToTimeString(interval));
				this.surfaceView.setTimeToDraw(TimeTools.milisecondsToTimeString(interval));
			}
		}
	}
	
	private void initListeners() {
		imgUndo = (ImageView) findViewById(R.id.undo);
		imgSound = (ImageView) findViewById(R.id.sound);
		imgDirection = (ImageView) findViewById(R.id.turn);
		imgReset = (ImageView) findViewById(R.id.reset);

		// obsluga kontrolki kierunku
		imgDirection.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Sound.play(Sound.MSG_PLAY_BUTTON);
				// Flips the global sprite rotation direction, then setDirection swaps the icon to
				// match.
				Animation.setGlobalDirection(Animation.getOppositeToGlobalDirection());
				setDirection();
			}
		});

		// obsluga kontrolki reset
		imgReset.setOnTouchListener(new OnTouchListener() {
			// Restarts with a full timer reset on press and restores the icon on release;
			// returning true consumes the press so the release is also delivered here.
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				
				switch (action) {
					case MotionEvent.ACTION_DOWN:
				
						Sound.play(Sound.MSG_PLAY_BUTTON);
						imgReset.setImageBitmap(Terminals.getBitmap(R.drawable.reset_a));
						Restart(true);
						break;
						
					case MotionEvent.ACTION_UP:
						Log.v(LOG, "Reset UP");
						imgReset.setImageBitmap(Terminals.getBitmap(R.drawable.reset));
						break;
				}
							
				
				return true;
			}
		});

		// obsluga kontrolki undo
		imgUndo.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				
				switch (action) {
					case MotionEvent.ACTION_DOWN:
				
						Sound.play(Sound.MSG_PLAY_UNDO);
						imgUndo.setImageBitmap(Terminals.getBitmap(R.drawable.undo_a));
						undo();
						break;
					
					case MotionEvent.ACTION_UP:
						imgUndo.setImageBitmap(Terminals.getBitmap(R.drawable.undo));
						break;
				}
							
				
				return true;
			}
		});

		// obsluga kontrolki dzwieku
		imgSound.setOnTouchListener(new OnTouchListener() {
			// Only the press is handled: it toggles the global sound flag and redraws the speaker
			// icon.
			public boolean onTouch(View v, MotionEvent event) {
				
				int action = event.getAction();
				
				switch (action) {
					case MotionEvent.ACTION_DOWN:
				
						Terminals.flipSoundEnabled();
						setSpeaker();
						break;

				}
				
				return true;
			}
		});
		
	
	}
	
	protected void setDirection() {
		if(Animation.getGlobalDirection()==Direction.cw) {
			this.imgDirection.setImageBitmap(Terminals.getBitmap(R.drawable.turn_right));
		} else {
			this.imgDirection.setImageBitmap(Terminals.getBitmap(R.drawable.turn_left));
		}
	}

	protected void undo() {
		// Undo needs at least one recorded move and the level's permission; it pops the last move
		// and asks the sprite at that move's point to reverse the turn in that move's direction.
		if (Level.currentLevel.getMoves().count() > 0 && Level.currentLevel.canUndo()) {
			final Move m = Level.currentLevel.getMoves().undo();
			Level.currentLevel.getSprite(m.getPoint().x, m.getPoint().y).touchUndo(m.getDirection());
		}
	}

	protected void setSpeaker() {
		if(Terminals.getSoundEnabled()) {
			imgSound.setImageBitmap(Terminals.getBitmap(R.drawable.sound_on));
		} else {
			imgSound.setImageBitmap(Terminals.getBitmap(R.drawable.sound_off));
		}
	}
	
	/**
	 * Returns to LevelsActivity with the next level number as the result code, e.g. finishing
	 * level 5 gives result 6.
	 */
	private void returnIntent() {
		// trzeba zamienic activity

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(TerminalsActivity.this, LevelsActivity.class);
		TerminalsActivity.this.setResult(Level.currentLevel.getNumber() + 1,intent);
		TerminalsActivity.this.finish();
	}
	
	protected void showSolved() {
		// saveScore receives the move count and returns whether it set a new record; the board is
		// then locked against touches and the clock stopped.
		boolean newRecord = Level.currentLevel.saveScore(Level.currentLevel.getMoves().count());
		Level.currentLevel.setDontTouch(true);
		clock.stop();
		
		// Levels below LEVELS_COUNT get a continue/restart dialog answered through solvedHandler;
		// exactly LEVELS_COUNT gets the difficulty-complete notice instead, and higher numbers get
		// no dialog.
		if (Level.currentLevel.getNumber() < Level.LEVELS_COUNT) {
			String s = "";
			if(newRecord) {
				s+=getString(R.string.new_record)+"\n";
			}
			s+=getString(R.string.difficulty)+"        : "+Level.currentLevel.getDifficultyName()+"\n";
			s+=getString(R.string.level)+"              : "+Level.currentLevel.getNumber();
			
			Messages.MessageBoxTwoButtons(
				getString(R.string.congratulations_title), 
					s,
					getString(R.string.continue_text), 
					getString(R.string.restart), 
					R.drawable.icon, 
					this, 
					solvedHandler
			);
			Sound.play(Sound.MSG_PLAY_RECORD);
		}
		if(Level.currentLevel.getNumber()==Level.LEVELS_COUNT) {
			Messages.MessageBoxInfo(
					getString(R.string.congratulations_title), 
						getString(R.string.difficulty_complete), 
						this,
						difficultyCompleteHandler
			);
			Sound.play(Sound.MSG_PLAY_RECORD);
		}
		
	}
	
	/**
	 * Resets the board, sprite positions, analysis, move counter and touch lock. With resetTime,
	 * the challenge deadline becomes now plus the estimate, the normal clock restarts from zero
	 * and the timeout flag clears. Every call shown passes true.
	 */
	protected void Restart(boolean resetTime) {
		
		Level.currentLevel.restart();
		
		TerminalsSurfaceView board = (TerminalsSurfaceView) this.findViewById(R.id.board);
		board.setSpritesCoordinates();
		Level.currentLevel.requestAnalyze();
		
		txMoves.setText("0");
		Level.currentLevel.setDontTouch(false);
		
		if(resetTime) {
			timeCorrection = 0L;
			estimatedTime = Level.currentLevel.getEstimatedTime()+new Date().getTime();
			startTime = new Date();
			oldTime = 0L;
			Level.currentLevel.setTimeout(false);
			
			txTime.setTextColor(Color.WHITE);
			clock.setRunning(true);
			// Running one tick immediately draws the fresh time and schedules the next tick.
			clock.run();
		}
		
		this.surfaceView.setShowSolved(false);   
		
		Integer mr = Level.currentLevel.getMyRecord();
		txMr.setText(getString(R.string.mr)+": "+mr.toString());

		
	}

	private void init() {
		
		this.setSpeaker();
		Animation.setGlobalDirection(Direction.cw);
		this.setDirection();
		
		txTime = (TextView) this.findViewById(R.id.time);
		txLevel = (TextView) this.findViewById(R.id.level);
		txMoves = (TextView) this.findViewById(R.id.moves);
		
		txMr = (TextView) this.findViewById(R.id.mr);
		txWr = (TextView) this.findViewById(R.id.wr);
		
		Integer mr = Level.currentLevel.getMyRecord();
		txMr.setText(getString(R.string.mr)+": "+mr.toString());
 
		surfaceView = (TerminalsSurfaceView) this.findViewById(R.id.board);
		// Terminals posts a "solved" command and move-count updates to these handlers.
		Terminals.getInstance().setSolvedHandler(solvedHandler);
		Terminals.getInstance().setMovesHandler(movesHandler);
		
		// Difficulties sharing the same digit share one colour at alpha 190 of 255; blue stays
		// only if no case matches.
		int c = Color.BLUE; int alpha=190;
		switch(Level.currentLevel.getDifficulty()) {
			case a1: c = Color.argb(alpha, 54, 177, 78); break;
			case b1: c = Color.argb(alpha, 54, 177, 78); break;
			case c1: c = Color.argb(alpha, 54, 177, 78); break;
			case a2: c = Color.argb(alpha, 201, 206, 95); break;
			case b2: c = Color.argb(alpha, 201, 206, 95); break;
			case c2: c = Color.argb(alpha, 201, 206, 95); break;
			case a3: c = Color.argb(alpha, 81, 127, 211); break;
			case b3: c = Color.argb(alpha, 81, 127, 211); break;
			case c3: c = Color.argb(alpha, 81, 127, 211); break;
			case a4: c = Color.argb(alpha, 202, 111, 116); break;
			case b4: c = Color.argb(alpha, 202, 111, 116); break;
			case c4: c = Color.argb(alpha, 202, 111, 116); break;
		}

		
		txTime.setBackgroundColor(c);
		txLevel.setBackgroundColor(c);
		txMr.setBackgroundColor(c);
		txWr.setBackgroundColor(c);
		((LinearLayout) this.findViewById(R.id.navigation)).setBackgroundColor(c);
		surfaceView.setBackgroundColor(c);  
		
		this.txLevel.setText(StringTools.IntToString(Level.currentLevel.getNumber()));
		
		
		// startuje zegarek
		estimatedTime = Level.currentLevel.getEstimatedTime()+new Date().getTime();
		startTime = new Date();
		clock.setRunning(true);
		clock.run();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On 240x320 screens the level, time and move labels shrink to size 13.
		if(dm.heightPixels==320 && dm.widthPixels==240) {
			this.txLevel.setTextSize(13);
			this.txTime.setTextSize(13);
			this.txMoves.setTextSize(13);
		}

	}
	
	@Override  
	protected void onResume() {
		super.onResume();
		
		// A solved or timed-out level keeps its clock stopped. Example: paused at 1000 ms and
		// resumed at 4000 ms, the correction becomes 3000 and the deadline moves 3000 ms later; on
		// the first resume after onCreate it is 0, so the deadline does not move.
		if(!Level.currentLevel.isSolved() && !Level.currentLevel.isTimeOut()) {
			startTime = new Date();
			
			if(timeCorrection>0) {
				timeCorrection = new Date().getTime()-timeCorrection;
			}
			
			estimatedTime+=timeCorrection;
			clock.setRunning(true);
			clock.run();
			txTime.setTextColor(Color.WHITE); 
		}
	}

	@Override
	protected void onPause() {
	    clock.stop();    
	    // Stores the wall-clock moment of pausing; onResume turns it into the paused duration and
	    // moves the challenge deadline forward by that much. The time played since the last start
	    // or resume goes to oldTime, where the normal-mode clock goes on from.
	    timeCorrection = new Date().getTime();
	    // Example: started at 0 and paused at 20000, oldTime gains 20000.
	    oldTime += timeCorrection - startTime.getTime();
	    super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		clock.stop();
	}
	
	
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}
	
	
	/**
	 * Each tick updates the time display, then posts itself again after 100 ms while isRunning is
	 * set.
	 */
	private RunnableWithStop clock = new RunnableWithStop() {
		public void run() {
			clockMe();			
			if(isRunning) {
				handler.postDelayed(this, 100);
			}
		}
    };  
    
    
    /**
     * Answer to the back-key dialog: "yes" closes the activity.
     */
    private Handler stopHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		String mbResult = (String) msg.getData().get("mbResult");
    		if (mbResult != null) {    			
	    		if(mbResult.equals("yes")) {
	    			finish();
	    		}
    		}
    	}
    };
    
    /**
     * Shows the move count sent under the "moves" key.
     */
    private Handler movesHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		String moves = (String) msg.getData().get("moves");
    		if (moves != null) {
    			txMoves.setText(moves);
    		}
    	}
    };
    
    /**
     * Dialog answer "one" returns to the level list with a result code; "two" just closes the
     * activity.
     */
    private Handler exitHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		String mbResult = (String) msg.getData().get("mbResult");
    		if (mbResult != null) {    			
	    		if(mbResult.equals("one")) {
	    			 returnIntent();
	    		}
	    		if(mbResult.equals("two")) {
	    			TerminalsActivity.this.finish();
	    		} 
    		}
    	}
    };
    
    /**
     * Receives the "solved" command, which calls showSolved and opens the solved dialog, and then
     * that dialog's answer. Answer "one" continues to the level list and "two" replays the level.
     */
    private Handler solvedHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		String mbResult = (String) msg.getData().get("mbResult");
    		if (mbResult != null) {    			
	    		if(mbResult.equals("one")) {
	    			returnIntent();
	    		}
	    		if(mbResult.equals("two")) {
	    			Restart(true);
	    		}
    		}

    		String command = (String) msg.getData().get("command");
    		if (command != null && command.equals("solved")) {  
    			showSolved(); 
    		} 
    	}
    };
    
    /**
     * Timeout dialog answer: "one" replays the level with fresh timers, "two" closes the activity.
     */
    private Handler timeoutHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		String mbResult = (String) msg.getData().get("mbResult");
    		if (mbResult != null) {    			
	    		if(mbResult.equals("one")) {
	    			Restart(true);
	    		}
	    		if(mbResult.equals("two")) {
	    			finish();
	    		}
    		}
    	}
    };  
    
    /**
     * The difficulty-complete notice closes the activity on "ok".
     */
    private Handler difficultyCompleteHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		String mbResult = (String) msg.getData().get("mbResult");
    		if (mbResult != null) {    			
	    		if(mbResult.equals("ok")) {
	    			finish();
	    		}
    		}
    	}
    };  
    

			
		   	
	/**
	 * The back key is not passed to the superclass. It opens a yes/no dialog instead, and only
	 * stopHandler closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Messages.MessageBoxYesNo(
					getString(R.string.exit_title), 
					getString(R.string.exit_question),
					TerminalsActivity.this, 
					stopHandler);    			
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
			
       									    
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation is forced back to portrait on every configuration change, matching
		// onCreate.
		super.onConfigurationChanged(newConfig);
		// ustawiam wymuszona orientacje ekranu na portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Shows a progress indicator, runs initListeners and init in doInBackground, and closes the
	 * indicator once that reports true.
	 */
	public class InitTask extends AsyncTask <String, Void, Boolean> {
	 
	    Activity activity;
	 
	    public InitTask(Activity activity) {
	    	this.activity = activity;
	    }
	 
	    @Override
	    protected void onPreExecute() {
	    	Messages.ShowProgress(activity);
	    } 
	 
	    @Override
	    protected void onPostExecute(Boolean success) {
	    	if(success) {
	    		Messages.CloseProgress(activity);
	    	}
	    }
	 
	    @Override
	    protected Boolean doInBackground(String... data) {  
	    	initListeners(); 
	    	init(); 
	    	return true;
	    }  
	}
	
	/**
	 * When game-server sync is enabled, it pushes the stored scores to the server and only logs
	 * whether that worked; callers get no result.
	 */
	public void commitScores(Context context) {
		Log.v("Serwer", "Commit scores.");	

		if(GameServer.isEnableSync()) {
			Log.v("Serwer", "Proba commitowania wynikow z bazy na serwer.");
			
			if(Scores.commitToGameServer(context)) {
				Log.v("Serwer", "Wyniki wrzucono na serwer");
			} else {
				Log.v("Serwer", "Nie udalo sie wrzucic wynikow na serwer.");
			}
		}
	}
	
	/**
	 * Commits scores and then fetches the world record off the main thread; the label is set on
	 * the main thread afterwards.
	 */
	public class LoadWRTask extends AsyncTask <String, Void, Boolean> {
		 
	    Context context;
	    String wr;
	    
	    public LoadWRTask(Context context) {
	    	this.context = context;
	    }
	 
	    @Override
	    protected void onPreExecute() {}
	    
	    @Override
	    protected void onPostExecute(Boolean success) {

	    	if(success) {	    		
	    		// A missing world record is shown as "0"; doInBackground always reports true, so
	    		// the label is always written.
	    		if (wr==null) {wr= "0";}
	    		txWr.setText(getString(R.string.wr).toUpperCase()+": "+wr);
	    	}
	    }
	 
	    @Override
	    protected Boolean doInBackground(String... data) {
	    	commitScores(context);
	    	wr = Level.currentLevel.getWorldRecord(true);
	    	return true;
	    }  
	}
	

}
