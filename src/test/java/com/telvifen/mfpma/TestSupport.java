package com.telvifen.mfpma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.contents.DBProvider;
import stubs.server.PortalServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests: app state, the stand-in server, the main looper and the screens. */
public final class TestSupport {

	private TestSupport() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Each test gets fresh app data: the database singletons must forget the previous test's files. */
	public static void resetDatabase() throws Exception {
		setStatic(DBProvider.class, "instance", null);
		setStatic(DBProvider.class, "db", null);
		setStatic(DBProvider.DatabaseHelper.class, "instance", null);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	public static void setLang(String lang) {
		app().getSharedPreferences("AUTH", 0).edit().putString("lang", lang)
				.putBoolean("isFirstTime", false).putBoolean("tuto", true).commit();
	}

	/**
	 * A screen that pauses cancels its task with an interrupt, and an interrupted thread can't read the
	 * hosts file: the names are looked up here, on the test's thread, and kept (sun.net.inetaddr.ttl=-1).
	 */
	public static void startServer() throws Exception {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file"))))
			if (!line.startsWith("#"))
				InetAddress.getByName(line.split(" ")[1]);
		PortalServer.start();
	}

	public static void stopServer() {
		PortalServer.stop();
	}

	/** Runs the main looper and waits for background work until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in time");
			pause(20);
		}
	}

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets the app's timers run for the given time. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts MainActivity in the given language, the home screen in R.id.fragment. */
	public static MainActivity startMain(String lang) {
		return mainController(lang).get();
	}

	/** Starts MainActivity as startMain does; its controller pauses, resumes or recreates it. */
	public static ActivityController<MainActivity> mainController(String lang) {
		setLang(lang);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Runs the main thread's tasks one at a time until a dialog shows, and returns it; what comes
	 * after, such as a background task's result, is left waiting.
	 */
	public static android.app.Dialog showingDialog() {
		long end = System.currentTimeMillis() + 10000;
		while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no dialog shown in time");
			if (shadowOf(Looper.getMainLooper()).isIdle())
				pause(20);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return ShadowDialog.getLatestDialog();
	}

	/** Puts the named fragment in R.id.fragment as the app's menus do. */
	public static Fragment open(MainActivity activity, String fragmentName, android.os.Bundle args) {
		Fragment fragment = Fragment.instantiate(activity, fragmentName);
		if (args != null)
			fragment.setArguments(args);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "newFrag")
				.addToBackStack(null).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/** Runs Paramètres' data update with the given boxes unticked (all four start ticked), until its success toast. */
	public static void update(MainActivity activity, int... untick) {
		View view = open(activity, "com.telvifen.mfpma.fragments.ParametresFragment", null).getView();
		for (int id : untick)
			view.findViewById(id).performClick();
		view.findViewById(R.id.param_maj).performClick();
		String done = activity.getString(R.string.miseajour_success);
		waitFor(() -> done.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	public static Fragment current(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	/** Lets the activity's timers run until it starts another activity (100 s of app time at most): that Intent, or null. */
	public static Intent nextScreen(Activity activity) {
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			advance(500);
			pause(50);
			next = nextStarted(activity);
		}
		return next;
	}

	/** Starts SplashScreen and returns the Intent of the screen it opens. */
	public static Intent runSplash() {
		Intent next = nextScreen(Robolectric.buildActivity(SplashScreen.class).setup().get());
		if (next == null)
			throw new AssertionError("the splash screen opened nothing");
		return next;
	}

	public static long count(String table) {
		return DatabaseUtils.queryNumEntries(DBProvider.getInstance(app()).myDbHelper.getReadableDatabase(), table);
	}

	/** The page a WebView was last given. */
	public static String html(WebView web) {
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The laid-out row of the list at the position, once shown. */
	public static View row(final ListView list, final int position) {
		waitFor(() -> list.getChildCount() > 0 && list.getLastVisiblePosition() >= position);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The next activity the app started, as an Intent, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The texts of the shown TextViews under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
