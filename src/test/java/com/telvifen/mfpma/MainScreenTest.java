/*
 * Robolectric tests of the path into the app and of the main screen's navigation. The language
 * screen stores the choice and starts the tutorial only once, and the tutorial times out into
 * MainActivity. Later tests start MainActivity directly and drive its side menu, options menu and
 * home grid through helpers that tap views the way the platform would. They then read the screen
 * reached from the fragment manager, the latest dialog or the next intent the activity started.
 * Dialog buttons decide whether the app is left, the action is cancelled, or which number is
 * called.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.fragments.AccueilFragment;
import com.telvifen.mfpma.fragments.AproposFragment;
import com.telvifen.mfpma.fragments.InfosLegalesFragment;
import com.telvifen.mfpma.fragments.NumerosUtilesFragment;
import com.telvifen.mfpma.fragments.ParametresFragment;
import com.telvifen.mfpma.fragments.RecherchesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Language choice, tutorial, main screen with its side menu, action-bar menu and home grid. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {

	private static String started(Activity activity) {
		Intent next = nextStarted(activity);
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Action and data of the next started intent. */
	private static String startedUri(Activity activity) {
		Intent next = nextStarted(activity);
		// Expects an intent to have been started; joining its action and data with a space gives
		// one string to compare.
		return next.getAction() + " " + next.getData();
	}

	/** A tap on the action bar's home icon, as the platform delivers it. */
	private static void clickHome(MainActivity main) {
		// Goes through the activity's menu handling with the home id, the same route a tap on the
		// up icon takes.
		shadowOf(main).clickMenuItem(android.R.id.home);
	}

	private static boolean menuOpen(MainActivity main) {
		return main.getSlidingMenu().getVisibility() == View.VISIBLE;
	}

	/** Taps the side menu's row as its adapter builds it. */
	private static void clickRow(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.menuList);
		// Builds the row fresh from the adapter and clicks the row view itself, so the listener
		// the adapter attaches to each row runs rather than the list's item click.
		list.getAdapter().getView(position, null, list).performClick();
	}

	/** Taps the image of the home grid's cell. */
	private static void clickCell(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.Accueil_GridView);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_item_image).performClick();
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_message)).getText().toString();
	}

	private static void clickDialog(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails if the latest dialog is already gone, so a tap on a stale dialog cannot pass
		// unnoticed.
		assertTrue(dialog.isShowing());
		dialog.findViewById(buttonId).performClick();
	}

	/** The options menu as the platform builds it, then a tap on one item. */
	private static RoboMenu optionsMenu(MainActivity main) {
		RoboMenu menu = new RoboMenu(main);
		// Create and then prepare, the order the platform uses, so items the activity hides or
		// adds while preparing are reflected in the returned menu.
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	private static void select(MainActivity main, RoboMenu menu, int id) {
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	@Test
	public void arabicChoiceOpensTutorialOnceThenMain() {
		SharedPreferences prefs = app().getSharedPreferences("AUTH", 0);
		Typeface serif = Typeface.SERIF;
		ChoixLangue choix = Robolectric.buildActivity(ChoixLangue.class).setup().get();
		choix.findViewById(R.id.choix_langue_arabe).performClick();
		assertEquals("ar", prefs.getString("lang", null));
		assertFalse(prefs.getBoolean("isFirstTime", true));
		// The choice replaces the process-wide serif typeface, so the reference taken before the
		// click must differ afterwards.
		assertNotSame(serif, Typeface.SERIF);
		Intent next = nextStarted(choix);
		assertEquals(TutoActivity.class.getName(), next.getComponent().getClassName());

		TutoActivity tuto = Robolectric.buildActivity(TutoActivity.class, next).setup().get();
		assertEquals(R.drawable.bg_tuto_ar, shadowOf(tuto.findViewById(R.id.tuto).getBackground()).getCreatedFromResId());
		// Nothing has started at 3500 ms but MainActivity has by 4100 ms, which brackets the
		// tutorial's delay; the tuto flag is set at the same point.
		advance(3500);
		assertNull(nextStarted(tuto));
		advance(600);
		assertTrue(prefs.getBoolean("tuto", false));
		assertEquals(MainActivity.class.getName(), started(tuto));

		// With the tuto flag now stored, a second Arabic choice skips the tutorial and goes
		// straight to MainActivity.
		choix = Robolectric.buildActivity(ChoixLangue.class).setup().get();
		choix.findViewById(R.id.choix_langue_arabe).performClick();
		assertEquals(MainActivity.class.getName(), started(choix));
	}

	@Test
	public void homeIconTogglesArabicSideMenu() {
		MainActivity main = startMain("ar");
		assertEquals(View.VISIBLE, main.getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar).getVisibility());
		assertFalse(menuOpen(main));
		clickHome(main);
		assertTrue(menuOpen(main));
		ListView list = (ListView) main.findViewById(R.id.menuList);
		assertEquals("الرئيسية", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.menu_item_label)).getText());
		EditText search = (EditText) main.findViewById(R.id.menulateral_recherche);
		search.setText("cnss");
		// Closing the menu with the home icon also clears any text left in its search field.
		clickHome(main);
		assertFalse(menuOpen(main));
		assertEquals("", search.getText().toString());

		clickHome(main);
		clickRow(main, 7);
		assertEquals("android.intent.action.VIEW http://www.service-public.ma/ar/web/guest/home", startedUri(main));
	}

	@Test
	public void sideMenuFragmentRows() {
		MainActivity main = startMain("fr");
		clickHome(main);
		// Row 6 opens the useful-numbers screen in place and closes the menu.
		clickRow(main, 6);
		assertTrue(current(main) instanceof NumerosUtilesFragment);
		assertFalse(menuOpen(main));
		clickHome(main);
		clickRow(main, 0);
		assertTrue(current(main) instanceof AccueilFragment);
		// Row 0 brings back the home screen, and after both rows the back stack still holds only
		// one entry.
		assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
		assertFalse(menuOpen(main));
	}

	@Test
	public void sideMenuOtherAppCallAndSiteRows() {
		MainActivity main = startMain("fr");
		clickHome(main);
		clickRow(main, 5);
		assertEquals(main.getString(R.string.exit_app_msg_map), dialogMessage());
		// Cancelling the leave-the-app dialog starts nothing, while confirming row 4's dialog
		// opens the store listing.
		clickDialog(R.id.custom_negative_button);
		assertNull(nextStarted(main));
		clickRow(main, 4);
		assertEquals(main.getString(R.string.exit_app_msg_emploi), dialogMessage());
		clickDialog(R.id.custom_positive_button);
		assertEquals("android.intent.action.VIEW market://details?id=ma.emploipublic.mobile", startedUri(main));

		clickRow(main, 8);
		// Row 8's dialog offers two numbers: the neutral button calls one and the positive button
		// the other, and placing a call leaves the side menu open.
		clickDialog(R.id.custom_neutral_button);
		assertEquals("android.intent.action.CALL tel:1234", startedUri(main));
		assertTrue(menuOpen(main));
		clickRow(main, 8);
		clickDialog(R.id.custom_positive_button);
		assertEquals("android.intent.action.CALL tel:00212500000000", startedUri(main));

		// The site row opens the browser directly, without a dialog, and closes the menu.
		clickRow(main, 7);
		assertEquals("android.intent.action.VIEW http://www.service-public.ma/web/guest/home", startedUri(main));
		assertFalse(menuOpen(main));
	}

	@Test
	public void actionBarMenu() {
		MainActivity main = startMain("fr");
		RoboMenu menu = optionsMenu(main);
		select(main, menu, R.id.menu_Parametres);
		assertTrue(current(main) instanceof ParametresFragment);
		select(main, menu, R.id.menu_Infos);
		assertTrue(current(main) instanceof InfosLegalesFragment);
		select(main, menu, R.id.menu_Apropos);
		assertTrue(current(main) instanceof AproposFragment);
		assertEquals(3, main.getSupportFragmentManager().getBackStackEntryCount());

		main = startMain("ar");
		menu = optionsMenu(main);
		// The Arabic menu has no settings item and uses its own id for the about item.
		assertNull(menu.findItem(R.id.menu_Parametres));
		select(main, menu, R.id.menu_Apropos_ar);
		assertTrue(current(main) instanceof AproposFragment);
	}

	@Test
	public void homeGridAndCallBanner() {
		MainActivity main = startMain("fr");
		GridView grid = (GridView) main.findViewById(R.id.Accueil_GridView);
		// There are six cells: cells 4 and 5 ask before leaving the app, and cell 3 opens the
		// useful numbers in place.
		assertEquals(6, grid.getAdapter().getCount());
		clickCell(main, 4);
		assertEquals(main.getString(R.string.exit_app_msg_map), dialogMessage());
		clickDialog(R.id.custom_negative_button);
		clickCell(main, 5);
		assertEquals(main.getString(R.string.exit_app_msg_emploi), dialogMessage());
		clickDialog(R.id.custom_negative_button);
		main.findViewById(R.id.Accueil_Appeler).performClick();
		clickDialog(R.id.custom_neutral_button);
		assertEquals("android.intent.action.CALL tel:5555", startedUri(main));
		clickCell(main, 3);
		assertTrue(current(main) instanceof NumerosUtilesFragment);
	}

	@Test
	public void sideMenuSearchOpensSearchScreen() {
		// The splash screen opens the database before the search screen reads it.
		DBProvider.getInstance(app());
		MainActivity main = startMain("fr");
		clickHome(main);
		EditText search = (EditText) main.findViewById(R.id.menulateral_recherche);
		search.setText("permis");
		// A key-down ENTER alone is enough to submit: the query reaches the search screen as its
		// recherche argument, then the field is cleared and the menu closed.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(current(main) instanceof RecherchesFragment);
		assertEquals("permis", current(main).getArguments().getString("recherche"));
		assertEquals("", search.getText().toString());
		assertFalse(menuOpen(main));
	}
}
