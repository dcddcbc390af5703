/*
 * Checks that the settings screen applies its checkboxes when it is paused: turning sync off
 * reaches the GameServer flag, and turning effects on shows the sound-on speaker in a later menu.
 */
package com.pribeza.preferences;

import android.preference.CheckBoxPreference;
import android.widget.ImageView;

import com.pribeza.R;
import com.pribeza.RobolectricBase;
import com.pribeza.activity.SplashActivity;
import com.ralvavel.api.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

public class PreferencesTest extends RobolectricBase {

	@Test
	public void changedSettingsTakeEffectWhenTheScreenIsLeft() {
		ActivityController<Preferences> controller = Robolectric.buildActivity(Preferences.class).setup();
		Preferences prefs = controller.get();
		CheckBoxPreference sync = (CheckBoxPreference) prefs.findPreference("enableSync");
		CheckBoxPreference fx = (CheckBoxPreference) prefs.findPreference("enableFx");
		// The defaults are sync on and effects off.
		assertTrue(sync.isChecked());
		assertFalse(fx.isChecked());
		sync.setChecked(false);
		fx.setChecked(true);
		// Pausing is what applies the changes; the assertion right after depends on it.
		controller.pause();
		assertFalse(GameServer.isEnableSync());

		SplashActivity menu = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(R.drawable.btn_sound_on, imageOf((ImageView) menu.findViewById(R.id.sound_off)));
	}
}
