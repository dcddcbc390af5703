/*
 * Plays short sound effects by message code through a single shared AsyncPlayer. init must run
 * first to store the Context and the global sound switch. play maps each code to a raw resource
 * and builds an android.resource URI from the package name. Unknown codes are ignored.
 */
package com.pribeza.sound;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;

import com.pribeza.R;

public class Sound {

	public Sound() {
	}

	private static final String LOG = "Terminals/Sound";

	 public static final int MSG_PLAY_BAD = 1;
	 public static final int MSG_PLAY_BUTTON = 2;
	 public static final int MSG_PLAY_FAILED = 3;
	 public static final int MSG_PLAY_RECORD = 4;
	 public static final int MSG_PLAY_TAP = 5;
	 public static final int MSG_PLAY_UNDO = 6;

	/**
	 * AsyncPlayer queues playback on its own thread, so callers never block on audio.
	 */
	private static AsyncPlayer fxPlayer = new AsyncPlayer("fxPlayer");
	private static boolean enableGlobalSound;
	private static Context context;

	/**
	 * Needed before play whenever sound is enabled, because playFx reads the stored context.
	 */
	public static void init(Context context, boolean enableGlobalSound) {
		Sound.enableGlobalSound = enableGlobalSound;
		Sound.context = context;
	}

	public static void play(int what) {

		switch (what) {


		case MSG_PLAY_BAD:
			playFx(R.raw.bad);
			break;
		case MSG_PLAY_BUTTON:
			playFx(R.raw.button);
			break;
		case MSG_PLAY_FAILED:
			playFx(R.raw.failed);
			break;
		case MSG_PLAY_RECORD:
			playFx(R.raw.record);
			break;
		case MSG_PLAY_TAP:
			playFx(R.raw.tap);
			break;
		case MSG_PLAY_UNDO:
			playFx(R.raw.undo);
			break;

		}

	}

	/**
	 * When sound is disabled, returns without touching the context. Otherwise it plays once
	 * without looping on the music stream.
	 */
	private static void playFx(int rawResourceID) {
		if (enableGlobalSound)
			fxPlayer.play(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResourceID), false, AudioManager.STREAM_MUSIC);
	}
}
