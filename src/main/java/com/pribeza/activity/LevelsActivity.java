/*
 * Shows 100 level tiles for one difficulty, spread over five ViewFlipper pages of 20, and starts
 * the level the player taps. onCreate reads the difficulty from the intent extras, then init wires
 * the page buttons and prepares the two paints. It then draws every tile by copying an unlocked or
 * gray bitmap and painting the level number on it. Unlocked tiles get a click listener that starts
 * TerminalsActivity. onResume redraws the tiles and starts LoadMR, which reads each level's stored
 * move count off the UI thread and writes it into the worldRecord text views. A positive result
 * code from the game chains straight into that level, and the nextLevel flag skips the redraw on
 * the following resume.
 */
package com.pribeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ViewFlipper;

import com.pribeza.R;
import com.pribeza.Terminals;
import com.pribeza.db.Score;
import com.pribeza.db.Scores;
import com.pribeza.level.Level;
import com.pribeza.sound.Sound;
import com.pribeza.tools.StringTools;

import java.util.ArrayList;

public class LevelsActivity extends Activity {

    private static final String LOG = "Terminals/levelsActivity";
    Activity activity;
    Bitmap bmp;
ImageView btnFirst;
ImageView btnLast;
ImageView btnNext;
ImageView btnPrevious;

private Canvas canvas;
float correction;

/**
 * Set once in onCreate; it stays a1 when the intent carries no extras, and it drives the header,
 * unlocked count, tile bitmaps and score lookup.
 */
private Level.Difficulty difficulty;

float fontSize;
float fontSize3;
Bitmap gray;
Bitmap origin;
Paint paint;
Paint paintLocked, paintUnlocked;

Typeface tf;

TextView txHeader;
ViewFlipper vf;

/**
 * Index of the flipper page on screen, kept in 0..4 by the four page buttons, which wrap around at
 * both ends.
 */
int tabNumber = 0;
         /**
          * Set by onActivityResult just before chaining into the next level, so that the next
          * onResume skips one redraw and score load, then clears it.
          */
         private boolean nextLevel = false;
         /**
          * Holds the mutable tile copies made by createLevelDisplay so they can be recycled before
          * the next redraw and in onDestroy.
          */
         private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

         /**
          * Builds the view id from "worldRecord" plus the message's "number" value and sets that
          * view's text from the current level's world record value.
          */
         private Handler showWrHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int number = msg.getData().getInt("number");

	            int resID = getResources().getIdentifier("worldRecord"+number, "id", getPackageName());

	            TextView recordView = (TextView) findViewById(resID);

	            recordView.setText(Level.currentLevel.getWorldRecordValue(true));
			}
		};




    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;

        // Window features must be requested before setContentView; Android throws if they are
        // requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setContentView(R.layout.levels);

        difficulty = Level.Difficulty.a1;
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
        difficulty = Level.getDifficulty( b.getString("difficulty"));
        }

        Terminals.getInstance().initAdMob(this,
      		  (LinearLayout) this.findViewById(R.id.adMobLayout));

        vf = (ViewFlipper)this.findViewById(R.id.flipper);

        // vf must already be assigned, because init ends in showProperTab, which switches its
        // page.
        init();
    }
    /**
     * Order matters here: txHeader is needed by setDisplay, and the paints, font sizes, gray
     * bitmap and correction must exist before createLevelDisplay draws with them.
     */
    private void init() {

        initListeners();
 txHeader = (TextView) this.findViewById(R.id.header);
  paintUnlocked = new Paint();
        paintUnlocked.setStyle(Paint.Style.FILL);
        paintUnlocked.setColor(Color.WHITE);
        paintUnlocked.setTypeface(tf);
        paintUnlocked.setTextAlign(Paint.Align.CENTER);
        paintUnlocked.setAntiAlias(true);
        paintLocked = new Paint();
        paintLocked.setStyle(Paint.Style.FILL);
        paintLocked.setColor(Color.argb(0xFF, 110, 110, 110));
        paintLocked.setTypeface(tf);
        paintLocked.setTextAlign(Paint.Align.CENTER);
        paintLocked.setAntiAlias(true);
        paint = null;
        // Text size scales with the tile width: 0.67 of it for one- and two-digit numbers, 0.56
        // for the three-digit 100. For a 60 px tile that gives 40.2 and 33.6.
        fontSize =(float)(0.67*Terminals.getBitmap(R.drawable.level_easy).getWidth());
        fontSize3 =  (float)(0.56 *Terminals.getBitmap(R.drawable.level_easy).getWidth());
        paintUnlocked.setTextSize(fontSize);
        paintLocked.setTextSize(fontSize);
        origin = null;
        gray = Terminals.getBitmap(R.drawable.level_gray);
        // offset that centres the text vertically on the tile
        correction = (paintUnlocked.getFontMetrics().ascent + paintUnlocked.getFontMetrics().descent)/2;

        setDisplay();


        createLevelDisplay();

        showProperTab();
      }

    /**
     * The String argument is unused by LoadMR, so null is passed; the work happens on a background
     * thread.
     */
    private void loadMr (){
    	new LoadMR().execute((String[])null);
    }

      private void initListeners() {

         btnFirst = (ImageView)findViewById(R.id.first);
        btnLast = (ImageView)findViewById(R.id.last);
        btnPrevious = (ImageView)findViewById(R.id.back);
        btnNext = (ImageView)findViewById(R.id.forward);
        // Each button swaps to its pressed image and changes page on ACTION_DOWN, and restores the
        // image on ACTION_UP. Returning true consumes ACTION_DOWN, which is needed for ACTION_UP
        // to be delivered to this listener.
        btnFirst.setOnTouchListener(new OnTouchListener() {

      public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        switch(action) {

          case MotionEvent.ACTION_DOWN:

        	btnFirst.setImageBitmap(Terminals.getBitmap(R.drawable.first_a));

        	tabNumber = 0;
            vf.setDisplayedChild(tabNumber);
          break;

          case MotionEvent.ACTION_UP:

        	  btnFirst.setImageBitmap(Terminals.getBitmap(R.drawable.first));
          }

        return true;
      }
    });
        btnLast.setOnTouchListener(new OnTouchListener() {

      public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        switch(action) {

          case MotionEvent.ACTION_DOWN:

        	btnLast.setImageBitmap(Terminals.getBitmap(R.drawable.last_a));

        	tabNumber = 4;

            vf.setDisplayedChild(tabNumber);
          break;

          case MotionEvent.ACTION_UP:

        	  btnLast.setImageBitmap(Terminals.getBitmap(R.drawable.last));
          }

        return true;
      }
    });
        btnNext.setOnTouchListener(new OnTouchListener() {

      public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        switch(action) {

          case MotionEvent.ACTION_DOWN:

        	btnNext.setImageBitmap(Terminals.getBitmap(R.drawable.forward_a));

        	// Forward wraps from the last page to the first: with tabNumber at 4, 5 % 5 gives 0.
        	tabNumber++;
        	tabNumber %= 5;

            vf.setDisplayedChild(tabNumber);
          break;

          case MotionEvent.ACTION_UP:

        	  btnNext.setImageBitmap(Terminals.getBitmap(R.drawable.forward));
          }

        return true;
      }
    });
        btnPrevious.setOnTouchListener(new OnTouchListener() {

          public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            switch(action) {

              case MotionEvent.ACTION_DOWN:

                btnPrevious.setImageBitmap(Terminals.getBitmap(R.drawable.back_a));

            	tabNumber--;

            	// Back wraps from the first page to the last page, index 4.
            	if (tabNumber < 0)
            		tabNumber = 4;

                vf.setDisplayedChild(tabNumber);
              break;

              case MotionEvent.ACTION_UP:

            	  btnPrevious.setImageBitmap(Terminals.getBitmap(R.drawable.back));
              }

            return true;
          }
        });

    }

    /**
     * Both difficulty groups get the same dark blue. Any other value leaves color at 0, which is
     * fully transparent.
     */
    private void setDisplay() {
    	txHeader.setText(Level.getHeader(difficulty));

        int color = 0;
switch (difficulty) {
case a1:
case a2:
case a3:
case a4:
	color= Color.argb(0xFF, 0, 0, 51);
	break;
case b1:
case b2:
case b3:
case b4:
	color= Color.argb(0xFF, 0, 0, 51);
	break;
default:
	break;
}
        View v = this.findViewById(R.id.LinearLayout);
        v.setBackgroundColor(color);
        v = this.findViewById(R.id.header);
        v.setBackgroundColor(color);
    }

    private void createLevelDisplay() {

    	String prefix="lvl";
        switch (difficulty) {
case a1:
case a2:
case a3:
case a4:
	origin = Terminals.getBitmap(R.drawable.level_easy);
	break;
case b1:
case b2:
case b3:
case b4:
	origin = Terminals.getBitmap(R.drawable.level_easy);
	break;
default:
	break;
}

        String number;
		// Levels 1 through this number are drawn unlocked and clickable; every higher level is
		// drawn gray.
		int lastUnlockedLevel = Level.getLastUnlockedLevelNumber(difficulty);
		// the tiles of the previous pass are replaced below, so they are released here
		for (Bitmap b: bitmaps) b.recycle();
		bitmaps.clear();

		// Covers levels 1 to 100 inclusive; each needs an ImageView whose id name is "lvl"
		// followed by the number's string form.
		for (int i =1; i<101; i++) {
			number = StringTools.IntToString(i);
            int resID = getResources().getIdentifier(prefix+number, "id",getPackageName());
            ImageView img = (ImageView) findViewById(resID);
            // Copies are made mutable so the Canvas can draw the number onto them. Each copy is
            // kept in bitmaps so the next pass or onDestroy can recycle it.
            bitmaps.add(i<=lastUnlockedLevel?origin.copy(Bitmap.Config.RGB_565, true):gray.copy(Bitmap.Config.RGB_565,true));
            // paint points at one of the two shared Paint objects, so the text size is set again
            // on every pass rather than assumed.
            paint = i<=lastUnlockedLevel?paintUnlocked:paintLocked;
            canvas = new Canvas(bitmaps.get(bitmaps.size()-1));
            // Only level 100 has three digits and gets the smaller font so it fits the tile.
            if (i>99) {
                paint.setTextSize(fontSize3);
            } else {
            paint.setTextSize(fontSize);
            }
            // Text is centred horizontally by Align.CENTER and vertically by subtracting
            // correction. For a 60×60 tile with ascent -30 and descent 8, correction is -11, so
            // the baseline sits at y = 30 + 11 = 41.
            canvas.drawText(number,bitmaps.get(bitmaps.size()-1).getWidth()/2, bitmaps.get(bitmaps.size()-1).getHeight()/2-correction, paint);

            img.setImageBitmap(bitmaps.get(bitmaps.size()-1));
            if (i<=lastUnlockedLevel) {
            	// The tag carries the level number, so the shared listener shape can read back
            	// which tile was tapped.
            	img.setTag(Integer.valueOf(i));
            img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					runLevel((Integer)v.getTag(),difficulty);

				}
			});
            } else {
            	// Clears any listener left on this view from an earlier pass.
            	img.setOnClickListener(null);
            }
		}
		origin.recycle();


	}

    /**
     * The difficulty travels as its enum name and the level as an int. Request code 0 routes the
     * game's result back to onActivityResult.
     */
    private void runLevel(int LevelNumber,Level.Difficulty runLevelDifficulty) {

    	Sound.play(Sound.MSG_PLAY_BUTTON);
    	Intent i = new Intent(activity,TerminalsActivity.class);

		Bundle b = new Bundle();
        b.putString("difficulty", runLevelDifficulty.toString());
        b.putInt("levelNumber", LevelNumber);

         i.putExtras(b);
		activity.startActivityForResult(i,0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * Redrawing on resume shows levels unlocked while the game was open. The onActivityResult
     * chain skips the redraw because it leaves this screen again at once.
     */
    @Override
	protected void onResume() {
		if (!nextLevel){
         createLevelDisplay();
         loadMr();
		}
         if (nextLevel) {
        	 nextLevel = false;
         }

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a positive result code is the number of the next level to run
		if (resultCode>0){
			// Must be set before runLevel so the resume that follows this callback skips the
			// redraw.
			nextLevel = true;
				// Uses the difficulty of the level just played, not this screen's difficulty
				// field.
				this.runLevel(resultCode,Level.currentLevel.getDifficulty()  );

		}
	}

	// 20 levels per tab
	private void showProperTab() {
		// Example: with 45 unlocked, (45 - 1) / 20 = 2, the third page. With 0 unlocked, -1 / 20
		// truncates to 0 in Java.
		tabNumber = (Level.getLastUnlockedLevelNumber(difficulty)-1)/20;
		vf.setDisplayedChild(tabNumber);
	}


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

            super.onConfigurationChanged(newConfig);

            // Reasserts portrait on every configuration change.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);

	}

	protected void onDestroy() {
		super.onDestroy();
		Log.v(LOG, "Destroy");
		for (Bitmap b: bitmaps) b.recycle();
	}

	  /**
	   * doInBackground reads the scores on the worker thread; onPostExecute runs on the UI thread,
	   * so the views are touched only there.
	   */
	  public class LoadMR extends AsyncTask<String,Void,Boolean>{
		  private Integer mr[] = new Integer[Level.LEVELS_COUNT];

	   @Override
	   protected void onPreExecute(){
	   }

	   @Override
	   protected void onPostExecute(Boolean success){

		   for (int i=1; i<101;i++) {
	        int resID = getResources().getIdentifier("worldRecord"+i, "id", getPackageName());
	            TextView recordView = (TextView) findViewById(resID);
	            // Writes the uppercased "mr" string resource, a colon and the move count for level
	            // i into its worldRecord view.
	            recordView.setText((getString(R.string.mr).toUpperCase()+": "+mr[i-1].toString()));
			   }

	   }

	   @Override
	   protected Boolean doInBackground(String... args){
		   for (int i=1; i<101;i++) {
	            Score s = Scores.loadScore(difficulty, i);
	            // A level with no saved score shows 0 moves.
	            Integer moves = s==null?0:s.getMovesCount();

	            mr[i-1] = moves;
			   }

	     return true;
	   }
	  }




	  /**
	   * Posts one message per level to the handler given to the constructor, carrying that level's
	   * world record under "number".
	   */
	  public class LoadWR extends AsyncTask<String,Void,Boolean>{
		  Handler _handler;
		  public LoadWR(Handler handler){
			  this._handler = handler;
			    }

		   @Override
		   protected void onPreExecute(){
		   }

		   @Override
		   protected void onPostExecute(Boolean success){
		   }

		   @Override
		   protected Boolean doInBackground(String... args){
			        for (int i=0; i<100;i++) {
			            Message m = new Message();
			            Bundle b=new Bundle();
			            b.putInt("number", Level.getWorldRecord(i, Level.currentLevel.getDifficulty()));
			            m.setData(b);
			            this._handler.sendMessage(m);
			          }

		     return true;
		   }
		  }


	  /**
	   * Posts a single message with command "ld" to the given handler.
	   */
	  public class loadLevelDisplay extends AsyncTask<String,Void,Boolean>{
		  Handler h;
		  public loadLevelDisplay(Handler h){
			    this.h = h;
			    }

		   @Override
		   protected void onPreExecute(){
		   }

		   @Override
		   protected void onPostExecute(Boolean success){
		   }

		   @Override
		   protected Boolean doInBackground(String... args){
					Message m = new Message();
		            Bundle b = new Bundle();
		        	b.putString("command", "ld");
		        	m.setData(b);
		        	h.sendMessage(m);
			  
		     return true;
		   }
		  }

}
