/*
 * Robolectric tests of the information screens, run against the server that ServerTest runs. Each
 * test starts MainActivity in one language, opens a screen by its fragment class name and checks
 * what that screen's views received. The screens covered are the useful-numbers list and the call
 * it starts, the legal page as it falls back from the server to a kept copy and then to a page
 * that needs neither, the about page's filled image placeholders, and the site viewer's default,
 * wrapped and direct addresses.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends ServerTest {

	private static final String FRAGMENTS = "com.telvifen.mfpma.fragments.";

	/** The page the screen's WebView shows once its task has run. */
	private String page(MainActivity main, String fragment, int webViewId) {
		WebView web = (WebView) open(main, FRAGMENTS + fragment, null).getView().findViewById(webViewId);
		// The page is set through loadDataWithBaseURL after the screen's task runs, so this polls
		// until the shadow has recorded that call before the HTML is read.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return html(web);
	}

	@Test
	public void usefulNumbersListAndCall() {
		MainActivity main = startMain("fr");
		// the numbers come with the directory update of the settings screen
		update(main, R.id.chekconcour, R.id.chekdemarche, R.id.chekfaq);

		// Leaves the settings screen that the update left open, and runs the pop at once so the
		// home grid is in the view tree when it is looked up.
		main.getSupportFragmentManager().popBackStack();
		main.getSupportFragmentManager().executePendingTransactions();
		// the fourth cell of the home grid
		GridView grid = (GridView) main.findViewById(R.id.Accueil_GridView);
		// A grid's children exist only once the shadow populates them; index 3 is the fourth cell.
		shadowOf(grid).populateItems();
		grid.getChildAt(3).findViewById(R.id.grid_item_image).performClick();
		ListView list = (ListView) main.findViewById(R.id.numero_utiles);
		shadowOf(list).populateItems();
		assertEquals(4, list.getCount());
		assertEquals("Gendarmerie royale", texts(list.getChildAt(0)).get(0));
		assertEquals("177", texts(list.getChildAt(0)).get(1));

		shadowOf(list).performItemClick(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.custom_positive_button).performClick();
		Intent call = nextStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:141", call.getDataString());
	}

	@Test
	public void legalInfoOnlineThenKeptCopyThenRawPage() {
		MainActivity main = startMain("fr");
		assertTrue(page(main, "InfosLegalesFragment", R.id.info_legal).contains("Mentions légales"));
		stopServer();
		// With the server stopped the same heading still appears, so it must come from the copy
		// that the first open kept in the AUTH preferences.
		assertTrue(page(main, "InfosLegalesFragment", R.id.info_legal).contains("Mentions légales"));
		// commit writes synchronously, so the next open no longer finds the kept copy and shows a
		// page with a different heading.
		app().getSharedPreferences("AUTH", 0).edit().remove("terms_legales_fr.html").commit();
		assertTrue(page(main, "InfosLegalesFragment", R.id.info_legal).contains("Informations légales"));
	}

	@Test
	public void aboutShowsServerPageWithLocalImages() {
		MainActivity main = startMain("ar");
		String html = page(main, "AproposFragment", R.id.apropos_web_view);
		assertTrue(html.contains("التصميم والإنجاز"));
		assertTrue(html.contains("file:///android_res/drawable/aproposs.png") && !html.contains("file:///{"));
		// The kept copy still holds the placeholder, so it is filled each time the page is shown,
		// not when it is stored.
		assertTrue(app().getSharedPreferences("AUTH", 0).getString("about_ar.html", "").contains("{logo}"));
	}

	@Test
	public void visiterShowsGivenOrDefaultSite() {
		MainActivity main = startMain("fr");
		WebView web = (WebView) open(main, FRAGMENTS + "VisiterFragment", null).getView()
				.findViewById(R.id.visiterWebview);
		assertEquals("http://www.service-public.ma/web/guest/home", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(60, ((ProgressBar) main.findViewById(R.id.visiter_progress)).getProgress());

		// a directory link gives the site in an iframe, a concours link ("site" 1) loads it directly
		Bundle args = new Bundle();
		args.putString("url", "http://www.men.gov.ma");
		web = (WebView) open(main, FRAGMENTS + "VisiterFragment", args).getView().findViewById(R.id.visiterWebview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<iframe src='http://www.men.gov.ma'"));
		// The same Bundle keeps its url, so this open differs from the previous one only in having
		// site set to 1.
		args.putInt("site", 1);
		web = (WebView) open(main, FRAGMENTS + "VisiterFragment", args).getView().findViewById(R.id.visiterWebview);
		assertEquals("http://www.men.gov.ma", shadowOf(web).getLastLoadedUrl());
	}
}
