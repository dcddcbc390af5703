package com.pribeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pribeza.R;
import com.pribeza.RobolectricBase;
import com.pribeza.tools.SpecialAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StatsPlayerTest extends RobolectricBase {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theRankingListsTheServersPlayersWithTheOwnRowMarked() {
		// The trailing numbers are points on successive levels: ana has 2 levels and 7 points, bob
		// 2 levels and 4 points, me 1 level and 1 point. The server ranks more levels first and
		// then fewer points, giving bob, ana, me.
		registered("ana", "DE", "device-9", 3, 4);
		registered("bob", "US", "device-8", 2, 2);
		registered("me", "PL", "device-1", 1);
		loggedInAs("me");
		StatsPlayerActivity stats = Robolectric.setupActivity(StatsPlayerActivity.class);
		// Runs queued main-thread work so the list is filled before it is read.
		ShadowLooper.idleMainLooper();
		ListView list = stats.findViewById(R.id.listview);
		ListAdapter rows = list.getAdapter();
		assertEquals(3, rows.getCount());
		String[] nicks = { "bob", "ana", "me" };
		for (int i = 0; i < 3; i++) {
			View row = rows.getView(i, null, list);
			assertEquals(String.valueOf(i + 1), text(row, R.id.item1));
			assertEquals(nicks[i], text(row, R.id.item2));
			int background = ((ColorDrawable) row.getBackground()).getColor();
			// Only the logged-in player's row, the third, carries the highlight color.
			assertEquals(i == 2, background == SpecialAdapter.HIGHLIGHT_COLOR);
		}
		View own = rows.getView(2, null, list);
		// item4 is the count of levels scored and item5 the point sum; bob's row shows 4 for his 2
		// plus 2 points.
		assertEquals("1", text(own, R.id.item4));
		assertEquals("1", text(own, R.id.item5));
		assertEquals("4", text(rows.getView(0, null, list), R.id.item5));
		// The flag is the drawable named after the lower-case country code.
		assertEquals(R.drawable.pl, shadowOf(((ImageView) own.findViewById(R.id.item3)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withNoServerTheRankingClosesAndTheMenuSaysSo() {
		loggedInAs("me");
		SplashActivity menu = Robolectric.setupActivity(SplashActivity.class);
		// Drops the intent started during setup, so the next one read is the ranking intent.
		shadowOf(menu).getNextStartedActivity();
		menu.findViewById(R.id.stats).performClick();
		Intent ranking = shadowOf(menu).getNextStartedActivity();
		// The server stops after the click but before the ranking activity is built, so its fetch
		// fails.
		server.stop();
		Activity stats = Robolectric.buildActivity(StatsPlayerActivity.class, ranking).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(stats.isFinishing());
		// The ranking ends with RESULT_OK; delivering that result back to the menu makes it show
		// the no-connection toast.
		assertEquals(Activity.RESULT_OK, shadowOf(stats).getResultCode());
		shadowOf(menu).receiveResult(ranking, Activity.RESULT_OK, null);
		assertEquals(menu.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
	}
}
