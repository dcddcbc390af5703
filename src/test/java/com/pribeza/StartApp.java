package com.pribeza;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribeza.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.GameServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, as a device would (the application and the
 * launcher activity that the manifest names), with the game-server stand-in on 127.0.0.1:8080.
 * It prints what the main menu shows and saves a screenshot to target/main-menu.png.
 * Run it with: mvn test -Dtest=StartApp (a plain test run does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServerStandIn server = GameServerStandIn.start(8080, (long) Terminals.GAME_SERVER_GAME_ID);
		try {
			Activity menu = Robolectric.buildActivity(SplashActivity.class).setup().get();
			ShadowLooper.idleMainLooper();
			View root = menu.getWindow().getDecorView();
			System.out.println("Screen: " + menu.getClass().getSimpleName());
			print(root, "  ");
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("Notice: " + ShadowToast.getTextOfLatestToast());
			if (shadowOf(menu).peekNextStartedActivity() != null)
				System.out.println("Opened over it: " + shadowOf(menu).peekNextStartedActivity().getComponent().getClassName());
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File file = new File("target/main-menu.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof TextView)
			System.out.println(indent + name + ": \"" + ((TextView) v).getText() + "\"");
		else if (v instanceof ImageView)
			System.out.println(indent + name + ": image " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}
}
