/*
 * Drives TerminalsActivity, the game board, under Robolectric. open builds it from the intent
 * extras LevelsActivity sends, fires the surface callbacks by hand and draws twice. tap touches a
 * tile's centre and draws twice, and solve taps each tile until its angle matches its solution and
 * then waits for the result dialog. The tests check the move counter, undo and reset, score saving
 * and replacement, the challenge clock and pause, back handling, the sound toggle, and the world
 * record and uploads. All of them read board state through the static Level.currentLevel.
 */
package com.pribeza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribeza.R;
import com.pribeza.RobolectricBase;
import com.pribeza.Terminals;
import com.pribeza.db.Score;
import com.pribeza.db.Scores;
import com.pribeza.level.Level;
import com.pribeza.sprites.Sprite;
import com.pribeza.surface.TerminalsSurfaceView;
import com.pribeza.tools.TimeTools;
import com.ralvavel.api.GSPlayer;
import com.ralvavel.api.GameServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BoardTest extends RobolectricBase {

	ActivityController<TerminalsActivity> controller;
	TerminalsActivity activity;
	TerminalsSurfaceView board;
	/**
	 * Off-screen canvas the size of the board, so onDraw can run without a real surface.
	 */
	Canvas canvas;

	/** Opens the board as LevelsActivity does, and creates its surface as a device would. */
	void open(Level.Difficulty difficulty, int level) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TerminalsActivity.class)
				.putExtra("difficulty", difficulty.toString()).putExtra("levelNumber", level);
		// setup runs create, start and resume, and idling the looper lets posted work finish
		// before the board is looked up.
		controller = Robolectric.buildActivity(TerminalsActivity.class, i).setup();
		activity = controller.get();
		ShadowLooper.idleMainLooper();
		board = activity.findViewById(R.id.board);
		// Each callback registered on the fake holder is told by hand that the surface exists, as
		// a device would report it.
		for (SurfaceHolder.Callback cb : shadowOf(board).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(board.getHolder());
		canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
		board.onDraw(canvas);
		board.onDraw(canvas);
	}

	@After
	public void destroySurface() {
		// Tests that never open a board leave it null. The method is also called partway through a
		// test before a second open, which tears down the first board's surface.
		if (board != null)
			for (SurfaceHolder.Callback cb : shadowOf(board).getFakeSurfaceHolder().getCallbacks())
				cb.surfaceDestroyed(board.getHolder());
	}

	/** A tap on the tile's centre, then the two frames of its turn. */
	void tap(int x, int y) {
		Sprite s = Level.currentLevel.getSprite(x, y);
		// The sprite's x and y are its top-left pixel, so adding half a field width reaches the
		// centre. With a field width of 80, a tile at (160, 80) is touched at (200, 120).
		int half = Level.getFieldWidth(board.getWidth()) / 2;
		// Only the down event is sent; the board counts the move from the press alone.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s.x + half, s.y + half, 0));
		board.onDraw(canvas);
		board.onDraw(canvas);
		ShadowLooper.idleMainLooper();
	}

	String moves() {
		return ((TextView) activity.findViewById(R.id.moves)).getText().toString();
	}

	/**
	 * Walks the board column by column and taps each tile until its angle equals its solution
	 * angle. In the default direction a tap adds 2 of 8 steps, so angle 2 with solution 6 takes
	 * two taps. The returned count is the move count the saved score should hold.
	 */
	int solve() throws Exception {
		Level l = Level.currentLevel;
		int taps = 0;
		for (int x = 0; x < l.getColumnsCount(); x++)
			for (int y = 0; y < l.getRowsCount(); y++)
				while (l.getSprite(x, y).getAngle() != l.getSprite(x, y).getSolutionAngle()) {
					tap(x, y);
					taps++;
				}
		// The result dialog follows the solve, and waitFor idles the looper until it is showing.
		waitFor(() -> showing(latestDialog()));
		return taps;
	}

	@Test
	public void tapTurnsTheTileAndCountsMovesCounterClockwiseAfterTheTurnButton() {
		open(Level.Difficulty.a1, 1);
		Sprite s = Level.currentLevel.getSprite(1, 2);
		int angle = s.getAngle();
		tap(1, 2);
		// Angles run from 0 to 7 and a tap adds 2, so 6 wraps to 0.
		assertEquals((angle + 2) % 8, s.getAngle());
		assertEquals("1", moves());
		// The turn button reverses the direction, so each of the next two taps takes off 2. This
		// gives angle + 2 - 4, written (angle + 6) % 8, while the counter still rises to 3.
		activity.findViewById(R.id.turn).performClick();
		tap(1, 2);
		tap(1, 2);
		assertEquals((angle + 6) % 8, s.getAngle());
		assertEquals("3", moves());
	}

	@Test
	public void undoTurnsBackAndResetRestoresTheLevel() {
		open(Level.Difficulty.a2, 7);
		Sprite s = Level.currentLevel.getSprite(0, 3);
		int angle = s.getAngle();
		tap(0, 3);
		tap(0, 3);
		// Undo is pressed by touch and needs its own two frames to turn the tile back. Two taps
		// bring the tile to angle + 4, and undoing one leaves angle + 2 and a count of 1.
		press(activity.findViewById(R.id.undo));
		board.onDraw(canvas);
		board.onDraw(canvas);
		ShadowLooper.idleMainLooper();
		assertEquals((angle + 2) % 8, s.getAngle());
		assertEquals("1", moves());

		// A tap on another tile shows that reset clears every move, not just the one left after
		// undo.
		tap(2, 2);
		press(activity.findViewById(R.id.reset));
		assertEquals(angle, Level.currentLevel.getSprite(0, 3).getAngle());
		assertEquals(0, Level.currentLevel.getMoves().count());
		assertEquals("0", moves());
	}

	@Test
	public void solvingSavesTheScoreAndContinueReturnsTheNextLevel() throws Exception {
		open(Level.Difficulty.a1, 5);
		int taps = solve();
		assertTrue(Level.currentLevel.isSolved());
		assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("New record!"));
		assertEquals(taps, Scores.loadScore(Level.Difficulty.a1, 5).getMovesCount());
		answer(FIRST);
		assertTrue(activity.isFinishing());
		// Continue finishes with result code 6, the number of the level after 5.
		assertEquals(6, shadowOf(activity).getResultCode());
	}

	@Test
	public void aBetterScoreReplacesTheStoredOneAndAWorseOneDoesNot() throws Exception {
		// A stored record of 1 move can't be beaten, so the dialog leaves out New record! and the
		// stored count stays 1.
		Scores.saveScore(new Score(3, Level.Difficulty.a1, new Date(), true, 1));
		open(Level.Difficulty.a1, 3);
		solve();
		assertFalse(shadowOf(latestDialog()).getMessage().toString().contains("New record!"));
		assertEquals(1, Scores.loadScore(Level.Difficulty.a1, 3).getMovesCount());
		// The second button restarts the same level: it is no longer solved and the counter is
		// back at 0.
		answer(SECOND);
		assertFalse(Level.currentLevel.isSolved());
		assertEquals("0", moves());

		// Any solve beats a stored 1000 moves. The new score replaces it and is marked as not on
		// the server.
		Scores.saveScore(new Score(4, Level.Difficulty.b1, new Date(), true, 1000));
		destroySurface();
		open(Level.Difficulty.b1, 4);
		int taps = solve();
		assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("New record!"));
		Score saved = Scores.loadScore(Level.Difficulty.b1, 4);
		assertEquals(taps, saved.getMovesCount());
		assertFalse(saved.getOnServer());
	}

	@Test
	public void solvingLevel100CompletesTheDifficulty() throws Exception {
		open(Level.Difficulty.a3, 100);
		solve();
		// Level 100 ends the difficulty. The message is difficulty_complete, and continue finishes
		// with result code 0 instead of a level number.
		assertEquals(activity.getString(R.string.difficulty_complete), shadowOf(latestDialog()).getMessage());
		answer(FIRST);
		assertTrue(activity.isFinishing());
		assertEquals(0, shadowOf(activity).getResultCode());
	}

	@Test
	public void theChallengeClockRunsOutAndYesRestartsWithANewDeadline() {
		open(Level.Difficulty.a1, 12);
		// Level a1-12 allows 29000 ms. Moving the deadline 1 ms into the past and running the
		// looper for 100 ms lets the clock notice the timeout.
		assertEquals(29000L, (long) Level.currentLevel.getEstimatedTime());
		activity.estimatedTime = new Date().getTime() - 1;
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(Level.currentLevel.isTimeOut());
		assertEquals(activity.getString(R.string.timeout), shadowOf(latestDialog()).getTitle());
		tap(0, 0);
		assertEquals("taps are refused after the timeout", "0", moves());
		// Yes restarts the level with a new deadline, which has to lie more than 28000 ms ahead
		// given the 29000 ms allowance.
		answer(FIRST);
		assertFalse(Level.currentLevel.isTimeOut());
		assertTrue(activity.estimatedTime > new Date().getTime() + 28000);

		activity.estimatedTime = new Date().getTime() - 1;
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// No leaves the board.
		answer(SECOND);
		assertTrue(activity.isFinishing());
		// TimeTools output: 1045 ms becomes minutes, seconds and one decimal, 0:01.0. With the
		// flags, 3601045 ms is 1 h, 0 min and 1.045 s, shown as 01:0:01.045.
		assertEquals("0:01.0", TimeTools.milisecondsToTimeString(1045L));
		assertEquals("01:0:01.045", TimeTools.milisecondsToTimeString(3601045L, true, true, false));
	}

	@Test
	public void pausedTimeIsAddedBackOnResume() throws Exception {
		open(Level.Difficulty.b2, 2);
		long deadline = activity.estimatedTime;
		controller.pause();
		Thread.sleep(300);
		controller.resume();
		// The paused span of at least 300 ms is added to the deadline, so paused time doesn't
		// count against the player.
		assertTrue(activity.estimatedTime - deadline >= 300);
	}

	@Test
	public void inNormalModeTheClockCountsUpFromTheStart() {
		// gameMode is static, so the finally block restores challenge mode for the tests that
		// follow.
		Terminals.gameMode = Terminals.GameMode.normal;
		try {
			open(Level.Difficulty.a1, 3);
			assertTrue(((TextView) activity.findViewById(R.id.time)).getText().toString().startsWith("0:00."));
		} finally {
			Terminals.gameMode = Terminals.GameMode.challenge;
		}
	}

	@Test
	public void backAsksBeforeLeaving() {
		open(Level.Difficulty.a4, 1);
		// Back only opens a confirmation. SECOND keeps the board open and FIRST finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		answer(SECOND);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(FIRST);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theBoardSpeakerFlipsTheStoredSoundSetting() {
		open(Level.Difficulty.a1, 2);
		ImageView speaker = activity.findViewById(R.id.sound);
		// Sound starts off here. One press turns it on in Terminals and swaps the speaker image.
		assertEquals(R.drawable.sound_off, imageOf(speaker));
		press(speaker);
		assertTrue(Terminals.getSoundEnabled());
		assertEquals(R.drawable.sound_on, imageOf(speaker));
	}

	String wr() {
		return ((TextView) activity.findViewById(R.id.wr)).getText().toString();
	}

	@Test
	public void theBoardShowsTheServersWorldRecordAndUploadsUnsentScores() {
		// The server's scores for level 1 are ana 7 and bob 3, and me has none. The board shows
		// the lowest, 3, so fewer moves is better.
		registered("ana", "DE", "device-9", 7, 5);
		registered("bob", "US", "device-8", 3);
		GSPlayer me = registered("me", "PL", DEVICE);
		loggedInAs("me");
		// A local level 4 score that hasn't been sent yet. Opening any board with sync on uploads
		// it, flags it as sent, and the server then holds 11 points for it.
		Scores.saveScore(new Score(4, Level.Difficulty.a1, new Date(), false, 11));
		open(Level.Difficulty.a1, 1);
		assertEquals("WR: 3", wr());
		assertTrue(Scores.loadScore(Level.Difficulty.a1, 4).getOnServer());
		assertEquals(11, new GameServer().getScore(me, 1, 4, Terminals.GAME_SERVER_GAME_ID).getPoints());
	}

	@Test
	public void withSyncOffTheBoardAsksAndSendsNothing() {
		registered("bob", "US", "device-8", 3);
		GSPlayer me = registered("me", "PL", DEVICE);
		loggedInAs("me");
		// With enableSync off the world record reads 0, the score stays local, and the server's
		// answer for it carries no player.
		PreferenceManager.getDefaultSharedPreferences(Terminals.getInstance()).edit().putBoolean("enableSync", false).commit();
		Terminals.getInstance().loadPreferences();
		Scores.saveScore(new Score(4, Level.Difficulty.a1, new Date(), false, 11));
		open(Level.Difficulty.a1, 1);
		assertEquals("WR: 0", wr());
		assertFalse(Scores.loadScore(Level.Difficulty.a1, 4).getOnServer());
		assertNull(new GameServer().getScore(me, 1, 4, Terminals.GAME_SERVER_GAME_ID).getPlayer());
	}
}
