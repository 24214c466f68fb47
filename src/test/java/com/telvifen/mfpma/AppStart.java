package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B -q test -Pstart): the host's part of a start. It runs the stand-in
 * server, launches SplashScreen, lets the app's timers run and opens each activity the app starts, taps
 * "Français" on the language choice, and prints each screen reached with its texts, up to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		resetDatabase();
		startServer();
		try {
			Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
			show(activity);
			while (!(activity instanceof MainActivity)) {
				if (activity instanceof ChoixLangue)
					activity.findViewById(R.id.choix_langue_francais).performClick();
				Intent next = nextScreen(activity);
				if (next == null)
					throw new AssertionError(activity.getClass().getSimpleName() + " opened nothing");
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				show(activity);
			}
		} finally {
			stopServer();
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		for (String text : texts(activity.getWindow().getDecorView()))
			System.out.println("   " + text);
	}
}
