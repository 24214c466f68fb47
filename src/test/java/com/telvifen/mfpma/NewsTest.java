/*
 * Robolectric tests of the news screen, run against the server that ServerTest runs. Opening the
 * screen lists the articles stored for the current language, fetching and storing them first when
 * none are stored. A pull-to-refresh download replaces both the stored and the shown lists once it
 * finishes, keeps them when the server is down, and ends when the activity pauses. Tapping a row
 * opens the detail screen, which pages through the same list, changes its font size and shares the
 * shown article's title. Helpers re-read the current fragment's views on every call, since the
 * screen changes under them.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvifen.mfpma.contents.ActualitesProvider;
import com.telvifen.mfpma.entities.Actualites;
import com.telvifen.mfpma.fragments.ActualitesDetailsFragment;
import com.telvifen.mfpma.fragments.ActualitesFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ServerTest {

	// the stand-in server's French news (stubs/server/data/actualites.json), newest first
	private static final List<String> FR = Arrays.asList("Ouverture des inscriptions aux concours de la fonction publique",
			"Mise en ligne de nouveaux formulaires administratifs", "Simplification des procédures d'état civil",
			"Horaires d'ouverture des administrations publiques");

	/** Opens Actualités from its cell of the home grid. */
	private ListView openNews(MainActivity main) {
		GridView grid = (GridView) main.findViewById(R.id.Accueil_GridView);
		// The home grid fills its cells after layout, so this waits for children before tapping
		// the first cell's image.
		waitFor(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.grid_item_image).performClick();
		waitFor(() -> current(main) instanceof ActualitesFragment);
		// The pull-to-refresh wrapper holds the actual ListView, whose adapter the tests read.
		return ptr(main).getRefreshableView();
	}

	private PullToRefreshListView ptr(MainActivity main) {
		return (PullToRefreshListView) current(main).getView().findViewById(R.id.actualites_list);
	}

	private List<String> rows(ListView list) {
		// Only the adapter's Actualites items are collected as titles, so any other kind of item
		// in the adapter is not counted as an article.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Actualites)
				out.add(((Actualites) list.getAdapter().getItem(i)).getTitre());
		return out;
	}

	/** Drags the list down with the finger and lets go. */
	private void pull(MainActivity main) {
		View ptr = ptr(main);
		long t = SystemClock.uptimeMillis();
		// Every event carries the same time t: the finger goes down at y 100, moves in 10-pixel
		// steps to 900 and lifts there.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 900; y += 10)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	private String html(MainActivity main) {
		return TestSupport.html((WebView) current(main).getView().findViewById(R.id.actualite_desc_view));
	}

	private String shownTitle(MainActivity main) {
		String html = html(main);
		// Takes the text between the first <h4> and its closing tag; the + 4 skips the length of
		// <h4> itself.
		return html.substring(html.indexOf("<h4>") + 4, html.indexOf("</h4>"));
	}

	private int icon(MainActivity main, int id) {
		// Compares the drawable resource the image was created from, which is how the enabled and
		// disabled arrows are told apart.
		return shadowOf(((ImageView) current(main).getView().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void click(MainActivity main, int id) {
		current(main).getView().findViewById(id).performClick();
		// Lets the work the click posted to the main thread run before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores one French article, and one without locale and contenu that is left out. */
	private void storeOld(MainActivity main) {
		Actualites old = new Actualites();
		old.setArticleId(9);
		old.setDate("2024-12-01 08:00:00");
		old.setTitre("Ancienne actualité");
		old.setDescription("Ancienne");
		old.setLocal("fr");
		old.setContenu("Ancienne");
		Actualites incomplete = new Actualites();
		incomplete.setArticleId(10);
		incomplete.setDate("2024-12-02 08:00:00");
		incomplete.setTitre("Sans langue");
		incomplete.setDescription("Sans langue");
		// These are stored before the screen opens, so the list can show them without any
		// download.
		ActualitesProvider.insertActualites(main, new ArrayList<Actualites>(Arrays.asList(old, incomplete)));
	}

	@Test
	public void firstOpenFetchesStoresAndListsTheNewsOfTheLanguage() {
		MainActivity main = startMain("fr");
		ListView list = openNews(main);
		// Eight texts are four rows, each with a title and a date.
		waitFor(() -> texts(list).size() == 8);
		assertEquals(FR, rows(list));
		List<String> shown = texts(list);
		assertEquals(FR.get(0), shown.get(0));
		assertTrue(shown.get(1), shown.get(1).endsWith(" 02 mars 2025"));
		// The fetched articles were also stored, four of them for French.
		assertEquals(4, ActualitesProvider.getActualites(main, "fr").size());

		MainActivity ar = startMain("ar");
		ListView arList = openNews(ar);
		waitFor(() -> rows(arList).size() == 4);
		assertEquals("فتح باب الترشيح لمباريات الوظيفة العمومية", rows(arList).get(0));

		// Arabic text starts 5 larger, and enlarging goes on from there
		View first = row(arList, 0);
		arList.performItemClick(first, arList.getPositionForView(first), 0);
		waitFor(() -> current(ar) instanceof ActualitesDetailsFragment);
		WebView web = (WebView) current(ar).getView().findViewById(R.id.actualite_desc_view);
		assertEquals(16 + 5, web.getSettings().getDefaultFontSize());
		click(ar, R.id.actualite_details_big);
		assertEquals(16 + 6, web.getSettings().getDefaultFontSize());
	}

	@Test
	public void pullKeepsStoredNewsWhenServerDownAndReplacesThemWhenUp() throws Exception {
		MainActivity main = startMain("fr");
		storeOld(main);
		ListView list = openNews(main);
		waitFor(() -> texts(list).contains("Ancienne actualité"));
		assertEquals(Arrays.asList("Ancienne actualité"), rows(list));
		// No dialog has appeared, which shows that stored articles are listed without a download.
		assertNull(ShadowDialog.getLatestDialog());

		stopServer();
		pull(main);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress);
		// A failed download still closes its progress dialog and ends the refresh, leaving both
		// the list and the store untouched.
		waitFor(() -> !progress.isShowing());
		assertFalse(ptr(main).isRefreshing());
		assertEquals(Arrays.asList("Ancienne actualité"), rows(list));
		assertEquals(1, ActualitesProvider.getActualites(main, "fr").size());

		startServer();
		// Waits for the list to settle back at scroll 0 after the last pull before pulling again.
		waitFor(() -> ptr(main).getScrollY() == 0);
		pull(main);
		waitFor(() -> rows(list).size() == 4);
		// The old article is gone: a successful refresh replaces the list rather than adding to
		// it.
		assertEquals(FR, rows(list));
	}

	@Test
	public void pullReplacesTheShownListOnlyWhenDoneAndPauseEndsTheRefresh() {
		// A controller is needed so that the activity can be paused in the middle of a refresh.
		ActivityController<MainActivity> controller = mainController("fr");
		MainActivity main = controller.get();
		storeOld(main);
		ListView list = openNews(main);
		waitFor(() -> texts(list).contains("Ancienne actualité"));
		pull(main);
		Dialog progress = showingDialog();
		pause(1500); // the download ends meanwhile; the shown list waits for the main thread
		assertEquals(Arrays.asList("Ancienne actualité"), rows(list));
		waitFor(() -> !progress.isShowing() && rows(list).size() == 4);
		assertEquals(FR, rows(list));

		waitFor(() -> ptr(main).getScrollY() == 0);
		pull(main);
		Dialog second = showingDialog();
		// Each refresh shows its own progress dialog.
		assertNotSame(progress, second);
		controller.pause();
		// Pausing the activity must close the dialog and end the refreshing state.
		waitFor(() -> !second.isShowing() && !ptr(main).isRefreshing());
	}

	@Test
	public void detailPagesSizesAndSharesTheShownArticle() {
		MainActivity main = startMain("fr");
		ListView list = openNews(main);
		waitFor(() -> texts(list).contains(FR.get(1)));
		View row = null;
		// Searches the laid-out rows for the second article's title instead of assuming its
		// position in the list.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(FR.get(1)))
				row = list.getChildAt(i);
		int pos = list.getPositionForView(row);
		// Passes the row's own position and id, as a real tap would.
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		waitFor(() -> current(main) instanceof ActualitesDetailsFragment);
		assertEquals(FR.get(1), shownTitle(main));
		assertTrue(html(main).contains("20 février 2025"));
		assertTrue(html(main).contains("De nouveaux formulaires sont disponibles au téléchargement"));

		// Starting from index 1, left reaches the first article and greys out the left arrow, and
		// a further left stays there. Three taps right then reach the last article and grey out
		// the right arrow.
		click(main, R.id.actualite_details_left);
		assertEquals(FR.get(0), shownTitle(main));
		assertEquals(R.drawable.precedent_desactive, icon(main, R.id.actualite_details_left));
		click(main, R.id.actualite_details_left);
		assertEquals(FR.get(0), shownTitle(main));
		click(main, R.id.actualite_details_right);
		click(main, R.id.actualite_details_right);
		click(main, R.id.actualite_details_right);
		assertEquals(FR.get(3), shownTitle(main));
		assertEquals(R.drawable.precedent, icon(main, R.id.actualite_details_left));
		assertEquals(R.drawable.suivant_desactive, icon(main, R.id.actualite_details_right));
		click(main, R.id.actualite_details_right);
		assertEquals(FR.get(3), shownTitle(main));
		click(main, R.id.actualite_details_left);
		assertEquals(FR.get(2), shownTitle(main));
		assertEquals(R.drawable.suivant, icon(main, R.id.actualite_details_right));

		WebView web = (WebView) current(main).getView().findViewById(R.id.actualite_desc_view);
		int size = web.getSettings().getDefaultFontSize();
		click(main, R.id.actualite_details_big);
		click(main, R.id.actualite_details_big);
		// Each enlarge tap adds 1 and each reduce tap takes 1 away, so two up and one down leave
		// the size one above where it started.
		assertEquals(size + 2, web.getSettings().getDefaultFontSize());
		click(main, R.id.actualite_details_small);
		assertEquals(size + 1, web.getSettings().getDefaultFontSize());

		click(main, R.id.actualite_details_share);
		// The share starts a chooser, and the send intent it wraps carries the title of the
		// article now shown, which is index 2 after the paging above.
		Intent send = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(FR.get(2), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
