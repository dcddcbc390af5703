package com.pribeza.activity;

/**
 * The help screen showing the about page: the game's name and version.
 */
public class AboutActivity extends HelpActivity {

	@Override
	protected String getPage() {
		return "file:///android_asset/about.html";
	}
}
