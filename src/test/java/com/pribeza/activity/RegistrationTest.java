/*
 * Tests the registration screen: which characters the nickname field accepts and when OK is
 * enabled, then a new nick registered on the game server and reopened with its fields locked, then
 * a nick held by another device being refused. The result of each attempt is read from a dialog
 * that the inherited helpers find and answer.
 */
package com.pribeza.activity;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pribeza.R;
import com.pribeza.RobolectricBase;
import com.pribeza.db.Player;
import com.ralvavel.api.GSPlayer;
import com.ralvavel.api.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends RobolectricBase {

	/**
	 * Fills in the nick and selects the country by its index in the country code array; the codes
	 * here are lower case, such as "pl", while the stored and server values are upper case.
	 */
	RegistrationActivity open(String nick, String country) {
		RegistrationActivity r = Robolectric.setupActivity(RegistrationActivity.class);
		((EditText) r.findViewById(R.id.nickname)).setText(nick);
		String[] codes = r.getResources().getStringArray(R.array.listOfCountryCodes);
		((Spinner) r.findViewById(R.id.country)).setSelection(Arrays.asList(codes).indexOf(country));
		return r;
	}

	@Test
	public void theNicknameTakesOnlyLettersDigitsAndUnderscoreUpToEightAndOkNeedsOne() {
		RegistrationActivity r = Robolectric.setupActivity(RegistrationActivity.class);
		EditText nick = r.findViewById(R.id.nickname);
		assertFalse(r.findViewById(R.id.ok).isEnabled());
		nick.append("Ab_1");
		assertTrue(r.findViewById(R.id.ok).isEnabled());
		// Characters other than letters, digits and underscore are dropped, so the text stays
		// "Ab_1".
		nick.append("-");
		nick.append(" ");
		assertEquals("Ab_1", nick.getText().toString());
		// Input stops at eight characters: "Ab_1" plus "23456789" keeps only "2345", giving
		// "Ab_12345".
		nick.append("23456789");
		assertEquals("Ab_12345", nick.getText().toString());
		nick.setText("");
		assertFalse(r.findViewById(R.id.ok).isEnabled());
	}

	@Test
	public void aNewNickIsRegisteredOnTheServerStoredAndTheScreenClosesAfterTheMessage() {
		RegistrationActivity r = open("kasia_7", "pl");
		r.findViewById(R.id.ok).performClick();
		// The outcome appears as a dialog message; answer(FIRST) presses its first button, and the
		// screen closes only after success.
		assertEquals(r.getString(R.string.reg_success_yes), shadowOf(latestDialog()).getMessage());
		assertEquals("kasia_7", Player.getNick());
		assertEquals("PL", PreferenceManager.getDefaultSharedPreferences(r).getString("countryCode", null));
		GSPlayer onServer = new GameServer().getPlayer("kasia_7", DEVICE);
		assertEquals("PL", onServer.getCountry().getIsoCode());
		answer(FIRST);
		assertTrue(r.isFinishing());

		// Reopening finds the registered nick, disables the nick and country fields, and shows the
		// country by its English name.
		RegistrationActivity again = Robolectric.setupActivity(RegistrationActivity.class);
		TextView nick = again.findViewById(R.id.nickname);
		assertEquals("kasia_7", nick.getText().toString());
		assertFalse(nick.isEnabled());
		assertFalse(again.findViewById(R.id.country).isEnabled());
		assertEquals("Poland", ((Spinner) again.findViewById(R.id.country)).getSelectedItem());
		assertEquals(again.getString(R.string.noticeOff1), ((TextView) again.findViewById(R.id.noticeOn1)).getText().toString());
	}

	@Test
	public void aNickHeldByAnotherDeviceFailsAndTheScreenStays() {
		// "marek" is held under device-2, not the test's own device, so the server refuses the
		// nick and the local nick stays "@local@".
		registered("marek", "DE", "device-2");
		RegistrationActivity r = open("marek", "fr");
		r.findViewById(R.id.ok).performClick();
		assertEquals(r.getString(R.string.reg_success_no), shadowOf(latestDialog()).getMessage());
		answer(FIRST);
		assertFalse(r.isFinishing());
		assertEquals("@local@", Player.getNick());
	}
}
