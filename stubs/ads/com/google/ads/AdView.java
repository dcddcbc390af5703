/*
 * Stand-in for the old ad library's banner view, which cannot be had here. It is a plain, empty
 * View, gone from the layout, so that Terminals.initAdMob can add it; loadAd fetches and shows nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		// Nothing is loaded, so the banner takes no room.
		setVisibility(GONE);
	}

	public void loadAd(AdRequest request) {
	}
}
