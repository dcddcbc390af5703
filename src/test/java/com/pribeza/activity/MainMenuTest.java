/*
 * Drives the main menu activity, SplashActivity, under Robolectric and checks where each control
 * leads, judged by the intents it starts and the toasts it shows. Four image buttons open their
 * screens and show a pressed image until the activity resumes. The login, stats, store and exit
 * controls are checked next, then the speaker's stored sound flag, then the help and about pages.
 * The opened helper reduces the next started intent to one string, so every check compares
 * strings.
 */
package com.pribeza.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pribeza.R;
import com.pribeza.RobolectricBase;
import com.pribeza.Terminals;
import com.pribeza.preferences.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends RobolectricBase {

	/**
	 * Each call pops the next started intent and so consumes it. It gives null when nothing was
	 * started, the target class name for an explicit intent, and the data URI otherwise, such as
	 * the market search link.
	 */
	static String opened(SplashActivity menu) {
		Intent i = shadowOf(menu).getNextStartedActivity();
		return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
	}

	@Test
	public void eachButtonOpensItsScreenShowingItsPressedImageUntilResumed() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity menu = controller.get();
		// Discards whatever setup started, such as the login screen on a first launch, so the
		// first button's check sees only its own intent.
		shadowOf(menu).getNextStartedActivity();
		// Each row holds the button id, the image expected just after the click and the image
		// expected after a resume; screens follows the same order.
		int[][] buttons = { { R.id.play, R.drawable.play_a, R.drawable.play }, { R.id.setup, R.drawable.setup_a, R.drawable.setup },
				{ R.id.help, R.drawable.help_a, R.drawable.help }, { R.id.about, R.drawable.about_a, R.drawable.about } };
		Class<?>[] screens = { ChaptersActivity.class, Preferences.class, HelpActivity.class, AboutActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			ImageView button = menu.findViewById(buttons[i][0]);
			button.performClick();
			assertEquals(screens[i].getName(), opened(menu));
			assertEquals(buttons[i][1], imageOf(button));
			// The pressed image is expected to last until the activity goes through pause and
			// resume.
			controller.pause().resume();
			assertEquals(buttons[i][2], imageOf(button));
		}
		menu.findViewById(R.id.setlogin).performClick();
		// Either outcome passes: the login screen opens, or the no-connection toast appears, so
		// the test holds online and offline.
		assertTrue(RegistrationActivity.class.getName().equals(opened(menu))
				|| menu.getString(R.string.no_internet_connection).equals(ShadowToast.getTextOfLatestToast()));

		menu.findViewById(R.id.stats).performClick();
		assertNull("an unregistered player has no ranking", opened(menu));
		assertEquals(menu.getString(R.string.cannot_use_player_stats), ShadowToast.getTextOfLatestToast());

		menu.findViewById(R.id.our_games).performClick();
		assertTrue(opened(menu).startsWith("market://search?q="));
		// With checkActivities(true), Robolectric starts no intent that no activity resolves, so
		// the second store click must open nothing.
		shadowOf(menu.getApplication()).checkActivities(true);
		menu.findViewById(R.id.our_games).performClick();
		assertNull("no store app: the menu stays", opened(menu));

		menu.findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void theSpeakerFlipsTheStoredSoundSettingOnTheMenuAndAfterARestart() {
		SplashActivity menu = Robolectric.setupActivity(SplashActivity.class);
		ImageView speaker = menu.findViewById(R.id.sound_off);
		assertEquals(R.drawable.btn_sound_off, imageOf(speaker));
		press(speaker);
		assertTrue(Terminals.getSoundEnabled());
		assertEquals(R.drawable.btn_sound_on, imageOf(speaker));

		// A fresh activity reads the stored setting, so the sound-on image must survive a restart.
		SplashActivity restarted = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(R.drawable.btn_sound_on, imageOf((ImageView) restarted.findViewById(R.id.sound_off)));
		press(restarted.findViewById(R.id.sound_off));
		assertFalse(Terminals.getSoundEnabled());
	}

	@Test
	public void helpAndAboutShowTheirPageAndTheButtonCloses() throws Exception {
		for (Class<? extends HelpActivity> screen : new Class[] { HelpActivity.class, AboutActivity.class }) {
			HelpActivity a = Robolectric.setupActivity(screen);
			String url = shadowOf((WebView) a.findViewById(R.id.webkit)).getLastLoadedUrl();
			// Stripping the asset URL prefix leaves the path of the page inside the app's assets.
			try (InputStream page = a.getAssets().open(url.replace("file:///android_asset/", ""))) {
				// The \A delimiter makes Scanner return the whole stream as a single token.
				String html = new Scanner(page).useDelimiter("\\A").next();
				assertTrue(html.contains(screen == HelpActivity.class ? "How to play" : "Version"));
			}
			a.findViewById(R.id.button).performClick();
			assertTrue(a.isFinishing());
		}
	}
}
