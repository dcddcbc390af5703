/*
 * Checks the state the app starts in: the application singleton, the score store, the placeholder
 * nick "@local@" and server sync enabled. Then, when online, the menu must open the login screen
 * only on the first launch; when offline it shows the no-connection toast instead.
 */
package com.pribeza.activity;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.pribeza.R;
import com.pribeza.RobolectricBase;
import com.pribeza.Terminals;
import com.pribeza.db.Player;
import com.pribeza.db.Scores;
import com.pribeza.tools.NetTools;
import com.ralvavel.api.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends RobolectricBase {

	@Test
	public void theAppStartsToTheMainMenuAndAsksForALoginOnTheFirstLaunch() throws Exception {
		assertSame(RuntimeEnvironment.getApplication(), Terminals.getInstance());
		assertTrue(Scores.checkInit());
		assertEquals("@local@", Player.getNick());
		assertTrue(GameServer.isEnableSync());

		SplashActivity menu = Robolectric.setupActivity(SplashActivity.class);
		assertNotNull(menu.findViewById(R.id.play));
		Intent next = shadowOf(menu).getNextStartedActivity();
		// The branch follows the real network check, so the test holds either way.
		if (NetTools.isOnline()) {
			assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
			Robolectric.setupActivity(RegistrationActivity.class);
			// Opening the login screen clears the first-time flag, so a second menu start opens
			// nothing.
			assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("firstTimeOpenSetLogin", true));
			SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
			assertNull("asked once", shadowOf(again).getNextStartedActivity());
		} else {
			assertNull(next);
			assertEquals(menu.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
		}
	}
}
