package com.pribeza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
