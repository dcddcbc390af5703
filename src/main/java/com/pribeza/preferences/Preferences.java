package com.pribeza.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pribeza.R;
import com.pribeza.Terminals;

/**
 * The settings screen. When it is left, Terminals reloads the stored settings, so a change takes
 * effect without a restart.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Terminals.getInstance().loadPreferences();
	}
}
