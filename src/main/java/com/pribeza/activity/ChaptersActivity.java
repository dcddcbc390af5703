/*
 * Chapter menu with eight difficulties, each shown as a button and a progress image. Each button
 * is the chapter bitmap with the solved percentage drawn on it. A 5%-step progress image and a
 * moves-record line come from Scores. Views are bound once in init and refreshed in onResume, so
 * returning from a level list shows updated progress. A tap highlights the chapter label, plays a
 * sound and starts LevelsActivity with the difficulty name as the "difficulty" extra; onResume
 * later turns all labels black again.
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
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribeza.R;
import com.pribeza.Terminals;
import com.pribeza.db.Scores;
import com.pribeza.level.Level;
import com.pribeza.level.Level.Difficulty;
import com.pribeza.sound.Sound;

public class ChaptersActivity extends Activity {

	private static final String LOG = "Terminals/ChaptersActivity";

	private ImageView btnNoviceA;
	private ImageView btnEasyA;

	private ImageView btnMediumA;

	private ImageView btnHardA;
	private ImageView btnNoviceB;
	private ImageView btnEasyB;
	private ImageView btnMediumB;

	private ImageView btnHardB;

	/**
	 * Filled in the same order as buttons: a1 to a4, then b1 to b4. showPercentage indexes both by
	 * a difficulty's position in Level.AllDifficulties, so that order must match.
	 */
	private ImageView[] imgPercentages=new ImageView[8];
	private ImageView[] buttons;

	Paint percentage = new Paint();
	
	/**
	 * Twenty-one images in 5% steps, indexed by percent / 5, so valid indexes run from 0 to 20.
	 */
	private int[] resIdPercentageBitmaps={R.drawable.p000,
			R.drawable.p005,
			R.drawable.p010,
			R.drawable.p015,
			R.drawable.p020,
			R.drawable.p025,
			R.drawable.p030,
			R.drawable.p035,
			R.drawable.p040,
			R.drawable.p045,
			R.drawable.p050,
			R.drawable.p055,
			R.drawable.p060,
			R.drawable.p065,
			R.drawable.p070,
			R.drawable.p075,
			R.drawable.p080,
			R.drawable.p085,
			R.drawable.p090,
			R.drawable.p095,
			R.drawable.p100};
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Title and fullscreen features have to be requested before setContentView, or Android
		// rejects them.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The volume keys then adjust the music stream that the game sounds use.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);		

		setContentView(R.layout.chapters);

		init();
	}

	private void init() {
		// Must run first: it assigns the button fields that are copied into buttons below;
		// otherwise the array would hold nulls.
		initListeners();
		
		imgPercentages[0]=(ImageView)findViewById(R.id.pa1);
		imgPercentages[1]=(ImageView)findViewById(R.id.pa2);
		imgPercentages[2]=(ImageView)findViewById(R.id.pa3);
		imgPercentages[3]=(ImageView)findViewById(R.id.pa4);

		imgPercentages[4]=(ImageView)findViewById(R.id.pb1);
		imgPercentages[5]=(ImageView)findViewById(R.id.pb2);
		imgPercentages[6]=(ImageView)findViewById(R.id.pb3);
		imgPercentages[7]=(ImageView)findViewById(R.id.pb4);
		
		buttons = new ImageView[8];
		
		buttons[0] = btnNoviceA;
		buttons[1] = btnEasyA;
		buttons[2] = btnMediumA;
		buttons[3] = btnHardA;

		buttons[4] = btnNoviceB;
		buttons[5] = btnEasyB;
		buttons[6] = btnMediumB;
		buttons[7] = btnHardB;
		
		percentage.setStyle(Style.FILL);
		percentage.setColor(Color.WHITE);
		percentage.setTextAlign(Align.CENTER);
		percentage.setAntiAlias(true);
		// This size is only a starting value; showPercentage resets it to a third of the chapter
		// bitmap's width.
		percentage.setTextSize(24);

		showPercentage();	
		showRecords();
	}

	/**
	 * For each difficulty, finds the TextView named "mr_" plus its name, such as "mr_a1", through
	 * getIdentifier. It then shows the upper-cased mr string, ": " and the move count from Scores.
	 * A missing id resolves to 0, findViewById then returns null and setText throws.
	 */
	private void showRecords() {
		String tmp=getString(R.string.mr).toUpperCase();
		tmp+=": ";
		
		for(Difficulty d: Level.AllDifficulties){
			
			final int resId = getResources().getIdentifier(  
					"mr_"+d.toString(), "id", getPackageName());
			
			String s=tmp+Integer.valueOf(Scores.countLevelsMoves(d.toString())).toString();
			TextView bv = (TextView)this.findViewById(resId);
			bv.setText(s);
			
		}		
	}

	private void initListeners() {
		btnNoviceA = (ImageView) findViewById(R.id.ia1);
		btnEasyA = (ImageView) findViewById(R.id.ia2);
		btnMediumA = (ImageView) findViewById(R.id.ia3);
		btnHardA = (ImageView) findViewById(R.id.ia4);

		btnNoviceB = (ImageView) findViewById(R.id.ib1);
		btnEasyB = (ImageView) findViewById(R.id.ib2);
		btnMediumB = (ImageView) findViewById(R.id.ib3);
		btnHardB = (ImageView) findViewById(R.id.ib4);

		btnNoviceA.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				runLevels(Difficulty.a1);
			}
		});

		btnEasyA.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				runLevels(Difficulty.a2);
			}
		});

		btnMediumA.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				runLevels(Difficulty.a3);
			}
		});

		btnHardA.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				runLevels(Difficulty.a4);
			}
		});

		btnNoviceB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				runLevels(Difficulty.b1);
			}
		});

		btnEasyB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				runLevels(Difficulty.b2);
			}
		});

		btnMediumB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				runLevels(Difficulty.b3);
			}
		});

		btnHardB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				runLevels(Difficulty.b4);
			}
		});

	}

	/**
	 * Decodes the chapter bitmap once, then draws each difficulty's solved percentage on its own
	 * copy. Each copy becomes that chapter's button image.
	 */
	private void showPercentage() {
		// Load the Bitmap from the Resource file.
		int i=0;
		Bitmap originalBitmap = Terminals.getBitmap(R.drawable.chapter);		
		
		percentage.setTextSize(originalBitmap.getWidth() / 3);
		
		// ascent is negative, so y is half the text height measured from the baseline. Subtracting
		// it puts the text centred vertically on the bitmap.
		float y = (percentage.getFontMetrics().ascent +
				percentage.getFontMetrics().descent) / 2;

        for(Difficulty d:Level.AllDifficulties){
			//get image with 5% steps
			imgPercentages[i].setImageBitmap(getPercentageBitmap(d));
			
			// solved percentage
			Integer levelsCount=Scores.getSolvedLevelsCount(d);
			
			// Decoded resource bitmaps are immutable, and Canvas needs a mutable one. The copy
			// also leaves originalBitmap clean for the next difficulty.
			Bitmap bitmapDifficulty=originalBitmap.copy(originalBitmap.getConfig(), true);
			// Setup the canvas for drawing, so that we don't actually touch the original bitmap.
			Canvas canvas = new Canvas(bitmapDifficulty);
						
		    // A fully solved chapter is drawn in green; anything below 100% is white.
		    if (levelsCount == 100)
		    	percentage.setColor(Color.GREEN);
		    else
		    	percentage.setColor(Color.WHITE);
		    
			canvas.drawText(levelsCount.toString()
					+ "%", bitmapDifficulty.getWidth() / 2,
					(bitmapDifficulty.getHeight() / 2) - y, percentage);
	
			buttons[i].setImageBitmap(bitmapDifficulty);
			
			i++;
		}        
	}

	/**
	 * Runs after onCreate and on each return from LevelsActivity. It redraws progress and records,
	 * and it undoes the white highlight that runLevels gave the tapped label.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showPercentage();
		showRecords();
		((TextView) findViewById(R.id.a1)).setTextColor(Color.BLACK);
		((TextView) findViewById(R.id.a2)).setTextColor(Color.BLACK);
		((TextView) findViewById(R.id.a3)).setTextColor(Color.BLACK);
		((TextView) findViewById(R.id.a4)).setTextColor(Color.BLACK);
		((TextView) findViewById(R.id.b1)).setTextColor(Color.BLACK);
		((TextView) findViewById(R.id.b2)).setTextColor(Color.BLACK);
		((TextView) findViewById(R.id.b3)).setTextColor(Color.BLACK);
		((TextView) findViewById(R.id.b4)).setTextColor(Color.BLACK);
		// Only asks the runtime to collect the bitmaps the redraw just replaced; the collection is
		// not guaranteed.
		System.gc();
	}

	/**
	 * The switch whitens only the tapped chapter's label; the default branch leaves the labels
	 * unchanged.
	 */
	private void runLevels(Difficulty difficulty) {
		switch (difficulty) {
		case a1:
			((TextView) findViewById(R.id.a1)).setTextColor(Color.WHITE);
			break;
		case a2:
			((TextView) findViewById(R.id.a2)).setTextColor(Color.WHITE);
			break;
		case a3:
			((TextView) findViewById(R.id.a3)).setTextColor(Color.WHITE);
			break;
		case a4:
			((TextView) findViewById(R.id.a4)).setTextColor(Color.WHITE);
			break;
		case b1:
			((TextView) findViewById(R.id.b1)).setTextColor(Color.WHITE);
			break;
		case b2:
			((TextView) findViewById(R.id.b2)).setTextColor(Color.WHITE);
			break;
		case b3:
			((TextView) findViewById(R.id.b3)).setTextColor(Color.WHITE);
			break;
		case b4:
			((TextView) findViewById(R.id.b4)).setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
		
		Sound.play(Sound.MSG_PLAY_BUTTON);

		Intent i = new Intent(this, LevelsActivity.class);
		Bundle b = new Bundle();
		// Passes the enum name, such as "b3", so LevelsActivity receives the difficulty as a
		// string.
		b.putString("difficulty", difficulty.toString());
		i.putExtras(b);
		startActivityForResult(i, 0);
	}
	
	/**
	 * Maps the solved percentage, expected to be from 0 to 100, to the 5%-step image. For example,
	 * 37 gives 37 / 5 = 7, which selects p035, and 100 gives 20, which selects p100.
	 */
	private Bitmap getPercentageBitmap(Difficulty d){
		int i = Scores.getSolvedLevelsCount(d);
		
		if(i==100)
			i=20;
		else
			i=i/5;
		
		return Terminals.getBitmap(resIdPercentageBitmaps[i]);
		
	}
	
    /**
     * Puts portrait back after any configuration change, matching onCreate.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
