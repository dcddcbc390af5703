/*
 * Builds a title-less screen from the disclaimer layout and gives its yes and no buttons one
 * shared listener that only finishes the activity, so neither answer is recorded.
 */
package com.pribeza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pribeza.R;

/**
 * Shows the disclaimer; either button closes it.
 */
public class DisclaimerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.disclaimer);

		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.yes).setOnClickListener(close);
		findViewById(R.id.no).setOnClickListener(close);
	}
}
