/*
 * Checks the chapter and level screens against scores stored locally through Scores. solved fills
 * a range of levels with one move count. The tests read chapter totals and progress images and
 * follow a chapter tap into LevelsActivity. They then check per-level bests, which levels are
 * unlocked, bitmap release when the screen returns, opening a level and the next level from a
 * board result, and finally the page buttons.
 */
package com.pribeza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pribeza.R;
import com.pribeza.RobolectricBase;
import com.pribeza.db.Score;
import com.pribeza.db.Scores;
import com.pribeza.level.Level;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChaptersLevelsTest extends RobolectricBase {

	/**
	 * Saves a score with the same move count for every level from `from` to `to`, inclusive, each
	 * one marked as not on the server.
	 */
	static void solved(Level.Difficulty d, int from, int to, int moves) {
		for (int n = from; n <= to; n++)
			Scores.saveScore(new Score(n, d, new Date(), false, moves));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void chaptersShowSolvedShareAndMovesAndOpenTheirLevels() {
		solved(Level.Difficulty.a2, 1, 10, 5);
		solved(Level.Difficulty.b4, 1, 100, 2);
		ChaptersActivity chapters = Robolectric.setupActivity(ChaptersActivity.class);
		// MR is the sum of the best moves: 10 levels at 5 moves give 50, 100 levels at 2 give 200,
		// and a chapter with no scores gives 0.
		assertEquals("MR: 50", text(chapters, R.id.mr_a2));
		assertEquals("MR: 0", text(chapters, R.id.mr_a1));
		assertEquals("MR: 200", text(chapters, R.id.mr_b4));
		// The progress image follows the solved share: 10 of 100 levels gives p010, none gives
		// p000 and all gives p100.
		assertEquals(R.drawable.p010, imageOf((ImageView) chapters.findViewById(R.id.pa2)));
		assertEquals(R.drawable.p000, imageOf((ImageView) chapters.findViewById(R.id.pa1)));
		assertEquals(R.drawable.p100, imageOf((ImageView) chapters.findViewById(R.id.pb4)));

		chapters.findViewById(R.id.ia2).performClick();
		Intent next = shadowOf(chapters).getNextStartedActivity();
		assertEquals(LevelsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("a2", next.getStringExtra("difficulty"));
	}

	static Bitmap tileBitmap(LevelsActivity levels, int n) {
		ImageView v = levels.findViewById(levels.getResources().getIdentifier("lvl" + n, "id", levels.getPackageName()));
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** The resource a tile's bitmap was copied from. */
	static int tileOf(LevelsActivity levels, int n) {
		// A tile is a copy of a resource bitmap, so its resource id is read from the bitmap it was
		// created from, one step further back than imageOf goes.
		return shadowOf(shadowOf(tileBitmap(levels, n)).getCreatedFromBitmap()).getCreatedFromResId();
	}

	@Test
	public void levelsUnlockUpToTheFirstUnsolvedOneAndShowTheBestMoves() throws Exception {
		solved(Level.Difficulty.a1, 1, 3, 9);
		// Saving level 1 again with 4 moves replaces the 9, so its best shows as 4.
		Scores.saveScore(new Score(1, Level.Difficulty.a1, new Date(), false, 4));
		ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class,
				new Intent().putExtra("difficulty", "a1")).setup();
		LevelsActivity levels = controller.get();
		// The labels are filled after setup, so waitFor idles the looper until the first one has
		// text.
		waitFor(() -> text(levels, R.id.worldRecord1).length() > 0);
		assertEquals("MR: 4", text(levels, R.id.worldRecord1));
		assertEquals("MR: 9", text(levels, R.id.worldRecord3));
		assertEquals("MR: 0", text(levels, R.id.worldRecord4));
		// Levels 1 to 3 are solved, so level 4 is the first unsolved one and stays open, while
		// level 5 is locked and drawn gray.
		assertEquals(R.drawable.level_easy, tileOf(levels, 4));
		assertEquals(R.drawable.level_gray, tileOf(levels, 5));
		assertFalse(new Level(4, Level.Difficulty.a1).isLocked());
		assertTrue(new Level(5, Level.Difficulty.a1).isLocked());
		Bitmap shown = tileBitmap(levels, 1);
		// Pausing and resuming rebuilds the tiles: the old bitmap is recycled and the new one is
		// not.
		controller.pause().resume();
		assertTrue("tiles replaced on return are released", shown.isRecycled());
		assertFalse(tileBitmap(levels, 1).isRecycled());

		levels.findViewById(R.id.lvl5).performClick();
		assertNull("a locked level does not open", shadowOf(levels).getNextStartedActivity());
		levels.findViewById(R.id.lvl4).performClick();
		Intent board = shadowOf(levels).getNextStartedActivity();
		assertEquals(TerminalsActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(4, board.getIntExtra("levelNumber", 0));

		// the board's "continue" returns the next level number, which opens at once
		Robolectric.buildActivity(TerminalsActivity.class, board).create();
		shadowOf(levels).receiveResult(board, 5, null);
		assertEquals(5, shadowOf(levels).getNextStartedActivity().getIntExtra("levelNumber", 0));
	}

	@Test
	public void pageButtonsWrapAroundTheFivePages() {
		LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class,
				new Intent().putExtra("difficulty", "b3")).setup().get();
		ViewFlipper pages = levels.findViewById(R.id.flipper);
		// There are five pages, indexes 0 to 4. Back from 0 wraps to 4 and forward from 4 wraps to
		// 0; last then forward lands on 0, and first returns to 0 from page 1.
		assertEquals(0, pages.getDisplayedChild());
		press(levels.findViewById(R.id.back));
		assertEquals(4, pages.getDisplayedChild());
		press(levels.findViewById(R.id.forward));
		assertEquals(0, pages.getDisplayedChild());
		press(levels.findViewById(R.id.last));
		press(levels.findViewById(R.id.forward));
		assertEquals(0, pages.getDisplayedChild());
		press(levels.findViewById(R.id.forward));
		press(levels.findViewById(R.id.first));
		assertEquals(0, pages.getDisplayedChild());
		assertEquals(R.drawable.first, imageOf((ImageView) levels.findViewById(R.id.first)));
	}
}
