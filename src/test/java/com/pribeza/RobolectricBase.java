package com.pribeza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralvavel.api.GSCountry;
import com.ralvavel.api.GSGame;
import com.ralvavel.api.GSPlayer;
import com.ralvavel.api.GSScore;
import com.ralvavel.api.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;

import standin.GameServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: the game-server stand-in on 127.0.0.1:8080 (where the hosts
 * file points the client), AsyncTasks run in order on the calling thread, and a few user actions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

	protected GameServerStandIn server;

	@Before
	public void startServer() throws Exception {
		server = GameServerStandIn.start(8080, (long) Terminals.GAME_SERVER_GAME_ID);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		setDeviceId(DEVICE);
	}

	/** This device's id, as the client reads it. */
	public static final String DEVICE = "device-1";

	public static void setDeviceId(String id) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	/** Registers the player on the server from the given device, with its points for levels 1, 2, ... of chapter 1. */
	public static GSPlayer registered(String nick, String iso, String device, int... points) {
		GSPlayer p = new GSPlayer(nick, new GSCountry(iso, iso), "M", device);
		setDeviceId(device);
		GameServer gs = new GameServer();
		assertTrue(gs.addPlayer(p, RuntimeEnvironment.getApplication()));
		GSGame game = gs.getGame((long) Terminals.GAME_SERVER_GAME_ID);
		for (int i = 0; i < points.length; i++) {
			GSScore s = new GSScore();
			s.setPlayer(p);
			s.setGame(game);
			s.setChapter(1);
			s.setLevel(i + 1);
			s.setPoints(points[i]);
			s.setPlayCount(0L);
			assertTrue(gs.setScore(s));
		}
		setDeviceId(DEVICE);
		return p;
	}

	/** The app's stored player, as registration leaves it. */
	public static void loggedInAs(String nick) {
		PreferenceManager.getDefaultSharedPreferences(Terminals.getInstance()).edit().putString("playerName", nick).commit();
		Terminals.getInstance().loadPreferences();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Runs the main looper until the condition holds (other threads may be working towards it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			Thread.sleep(10);
		}
		assertTrue("condition not reached", condition.call());
	}

	/** A press and release on the view, as a finger gives it. */
	public static void press(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The drawable resource that the image view's bitmap was decoded from. */
	public static int imageOf(ImageView v) {
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return shadowOf(b).getCreatedFromResId();
	}

	public static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog and lets its handler run. */
	public static void answer(int which) {
		AlertDialog d = latestDialog();
		d.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	public static boolean showing(Dialog d) {
		return d != null && d.isShowing();
	}

	public static final int FIRST = DialogInterface.BUTTON_POSITIVE, SECOND = DialogInterface.BUTTON_NEGATIVE;
}
