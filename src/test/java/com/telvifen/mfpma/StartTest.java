/*
 * Checks where SplashScreen leads on start. With no language saved it opens ChoixLangue, once
 * setLang has stored one it opens MainActivity showing its home fragment, and it still opens
 * MainActivity after a pause and resume. nextScreen advances the app's timers until the splash
 * starts another activity.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.telvifen.mfpma.fragments.AccueilFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

	@Test
	public void firstStartOpensLanguageChoice() {
		assertEquals(ChoixLangue.class.getName(), runSplash().getComponent().getClassName());
	}

	@Test
	public void laterStartOpensHomeScreen() {
		setLang("fr");
		Intent next = runSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Builds MainActivity from the splash's own Intent, so any extras it carries are used.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(current(main) instanceof AccueilFragment);
	}

	@Test
	public void splashPausedAndResumedStillOpensTheNextScreen() {
		setLang("fr");
		// A pause and resume right after setup must not stop the splash from opening the next
		// screen.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().pause().resume().get();
		Intent next = nextScreen(splash);
		assertNotNull("the splash screen opened nothing", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
