/*
 * Drives MainActivity's settings screen under Robolectric against the local test server that
 * ServerTest starts, covering the language switch, push registration, the data update and a push
 * message. Each test starts MainActivity through TestSupport and opens the settings fragment from
 * the first action-bar menu item. It then clicks views and calls waitFor, which runs the main
 * looper until background work shows up in preferences, toasts, dialogs, table row counts or the
 * server's device list. The helpers here read that device list over HTTP, and they run the
 * services the app asked to start, because Robolectric only records those starts.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gcm.GCMRegistrar;
import com.telvifen.mfpma.fragments.AccueilFragment;
import com.telvifen.mfpma.fragments.ParametresFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

	/** Opens Paramètres from the action-bar menu, as the user does. */
	private ParametresFragment openSettings(MainActivity main) {
		// Item 0 of MainActivity's static menu_ opens the settings. Executing pending transactions
		// commits the fragment swap now, so current returns the new fragment and not the previous
		// one.
		main.onOptionsItemSelected(MainActivity.menu_.getItem(0));
		main.getSupportFragmentManager().executePendingTransactions();
		return (ParametresFragment) current(main);
	}

	/** Whether the stand-in server holds the push id. */
	private static boolean devicesHas(String id) {
		// Reads the server's whole device list and looks for the id inside double quotes, so an id
		// that is only a prefix of another one does not match. Any failure is rethrown unchecked
		// so the method can be used in waitFor's BooleanSupplier.
		try (InputStream in = new URL("http://www.service-public.ma:8888/webservice/index.php/push/devices").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"" + id + "\"");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static ShadowApplication shadowApp() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Runs the next GCMIntentService start the app asked for, as the system would. */
	private static void runStartedService() {
		// Takes the oldest recorded service start and runs onCreate and then onStartCommand, which
		// hands the intent to the IntentService's onHandleIntent on its worker thread.
		Intent intent = shadowApp().getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void arabicSwitchesLanguageAndReturnsHome() {
		MainActivity main = startMain("fr");
		openSettings(main).getView().findViewById(R.id.param_arabic).performClick();
		// The language change returns to the home fragment later, so the looper is run until that
		// happens before the preference, the Arabic menu item, the toast and the Arabic home text
		// are checked.
		waitFor(() -> current(main) instanceof AccueilFragment);
		assertEquals("ar", main.getSharedPreferences("AUTH", 0).getString("lang", ""));
		assertNotNull(MainActivity.menu_.findItem(R.id.menu_Parametres_ar));
		assertEquals("تم تغيير اللغة.", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(current(main).getView()).contains("المستجدات"));
	}

	@Test
	public void notificationBoxRegistersAndKeepsUntick() throws Exception {
		MainActivity main = startMain("fr");
		// Drops the service starts recorded while MainActivity was starting, so runStartedService
		// below picks the one that the checkbox triggers.
		shadowApp().clearStartedServices();
		CheckBox box = (CheckBox) openSettings(main).getView().findViewById(R.id.param_check_notif);
		assertTrue(box.isChecked());
		box.performClick(); // off: nothing registered yet
		box.performClick(); // on: the push stand-in registers, GCMIntentService.onRegistered tells the server
		runStartedService();
		// The id is stored on the service's worker thread, and sending it to the server and
		// setting "chek" happen after that, hence two separate waits.
		waitFor(() -> !GCMRegistrar.getRegistrationId(main).isEmpty());
		String id = GCMRegistrar.getRegistrationId(main);
		waitFor(() -> devicesHas(id) && main.getSharedPreferences("AUTH", 0).getBoolean("chek", false));
		box.performClick(); // off: unregistered from the server
		waitFor(() -> !devicesHas(id));
		// Pops the settings and opens them again, so the box state is read back from what was
		// saved and not from the old view.
		main.getSupportFragmentManager().popBackStackImmediate();
		box = (CheckBox) openSettings(main).getView().findViewById(R.id.param_check_notif);
		assertFalse(box.isChecked());
		box.performClick(); // on again with the id held: registered again directly
		waitFor(() -> devicesHas(id));
	}

	@Test
	public void updateFillsTickedTablesAndKeepsThemWhenServerDown() throws Exception {
		MainActivity main = startMain("fr");
		View view = openSettings(main).getView();
		int[] boxes = { R.id.chekconcour, R.id.chekannuaire, R.id.chekdemarche, R.id.chekfaq };
		for (int id : boxes)
			view.findViewById(id).performClick(); // all ticked at first: untick them
		// Kept so the assertSame below proves the update opened no progress dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		view.findViewById(R.id.param_maj).performClick(); // no box ticked: nothing fetched
		// A condition that is always true runs the main looper once, which flushes whatever the
		// click posted.
		waitFor(() -> true);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++)
			view.findViewById(boxes[i]).performClick(); // all but FAQ
		view.findViewById(R.id.param_maj).performClick();
		String success = main.getString(R.string.miseajour_success);
		waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
		String[] tables = { "Concours", "Organisation", "AdresseUtile", "Procedure", "Faq" };
		long[] counts = new long[tables.length];
		for (int i = 0; i < tables.length; i++)
			assertEquals(tables[i], i < 4, (counts[i] = count(tables[i])) > 0);
		// With the server stopped the update must fail, and every row count must stay unchanged,
		// so a failed fetch clears no table.
		stopServer();
		view.findViewById(R.id.param_maj).performClick();
		String failure = main.getString(R.string.miseajour_failure);
		waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 0; i < tables.length; i++)
			assertEquals(tables[i], counts[i], count(tables[i]));
	}

	@Test
	public void updatePausedGoesOnToItsEndAndUpdatesAgainWhenResumed() {
		ActivityController<MainActivity> controller = mainController("fr");
		MainActivity main = controller.get();
		View view = openSettings(main).getView();
		for (int id : new int[] { R.id.chekconcour, R.id.chekannuaire, R.id.chekfaq })
			view.findViewById(id).performClick(); // démarches alone
		view.findViewById(R.id.param_maj).performClick();
		// Runs main-thread tasks only until the progress dialog shows, so the pause below lands
		// while the update is still in progress.
		Dialog progress = showingDialog();
		controller.pause(); // the update is cancelled but runs to its end
		waitFor(() -> !progress.isShowing());
		assertTrue(count("Procedure") > 0);

		// A pause with no update running must keep the view, so a second click on the same view
		// must still reach the success toast.
		controller.resume().pause().resume(); // paused with nothing running: the view is kept
		view.findViewById(R.id.param_maj).performClick();
		String success = main.getString(R.string.miseajour_success);
		waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pushMessageShowsNotificationOpeningSplash() throws Exception {
		Context app = app();
		// GCMBroadcastReceiver passes this broadcast on to GCMIntentService with the same action
		// and extras, and onMessage must post exactly one notification.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Nouveau service"));
		waitFor(() -> shadowApp().peekNextStartedService() != null);
		runStartedService();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Nouveau service", shadowOf(notification).getContentText());
		// Sending the notification's PendingIntent must start SplashScreen.
		notification.contentIntent.send();
		assertEquals(SplashScreen.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());
	}
}
