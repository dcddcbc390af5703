/*
 * Shows an HTML page in the help layout's WebView and finishes when the button is pressed.
 * onCreate reads getPage once, and subclasses override it to show another asset page.
 */
package com.pribeza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.pribeza.R;

/**
 * Shows an HTML page from the assets; the button closes the screen.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As in DisclaimerActivity, this has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);

		((WebView) findViewById(R.id.webkit)).loadUrl(getPage());
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected String getPage() {
		return "file:///android_asset/help.html";
	}
}
