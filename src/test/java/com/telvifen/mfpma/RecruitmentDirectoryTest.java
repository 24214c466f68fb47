/*
 * Robolectric tests of the recruitment and directory screens, run against the server that
 * ServerTest runs. The recruitment screen starts empty, and one pull on its first tab downloads
 * and stores the competitions, which then fill all three tabs and the paged detail screen. The
 * directory is loaded through the settings screen's update and then read in both languages. It is
 * followed from a region or province to its city lists and pager, and opened on an organisation's
 * detail page. Helpers show a pager page before using it, read each row's texts through the
 * adapter, and compare detail pages by fragments of their HTML.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.telvifen.mfpma.fragments.AnnuaireFragment;
import com.telvifen.mfpma.fragments.ConcoursDetailsFragment;
import com.telvifen.mfpma.fragments.MinistereDetailFragment;
import com.telvifen.mfpma.fragments.ProvinceRegionFragment;
import com.telvifen.mfpma.fragments.ProvinceRegionPagerFragment;
import com.telvifen.mfpma.fragments.RecrutementFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecruitmentDirectoryTest extends ServerTest {

	/**
	 * Kept so a test can pause the activity mid-refresh; a new French MainActivity is built before
	 * each test.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		controller = mainController("fr");
		main = controller.get();
	}

	@Test
	public void recruitmentTabsPullTheJournalAndListEachKind() {
		Fragment recrutement = open(main, RecrutementFragment.class.getName(), null);
		ListView list = concoursList(recrutement, 0);
		// Nothing is stored yet, so the first tab has no rows until it is pulled.
		assertEquals(0, rows(list).size());
		pull(list);
		waitFor(() -> rows(list).size() == 3);
		// Each row reads as its title and its formatted publication date, newest first.
		assertEquals(Arrays.asList(
				Arrays.asList("Publication de la liste des résultats Administrateur du troisième grade (40 postes)", "Jeu. 10 avril 2025"),
				Arrays.asList("Avis de concours de recrutement Infirmier de premier grade (120 postes)", "Lun. 10 février 2025"),
				Arrays.asList("Avis de concours de recrutement Administrateur du troisième grade (40 postes)", "Lun. 03 février 2025")),
				rows(list));

		// A freshly opened screen shows the other tabs filled and the first tab still at three
		// rows, all from what the earlier pull stored.
		recrutement = open(main, RecrutementFragment.class.getName(), null);
		assertEquals(Arrays.asList(
				"Report du concours de recrutement Technicien de troisième grade (25 postes)",
				"Avis de concours de recrutement Technicien de troisième grade (25 postes)",
				"Avis de concours de recrutement Ingénieur d'État du premier grade (15 postes)"),
				titles(concoursList(recrutement, 1)));
		assertEquals(Arrays.asList(
				"Avis de concours de recrutement Technicien de troisième grade (8 postes)",
				"Avis de concours de recrutement Administrateur du troisième grade (10 postes)"),
				titles(concoursList(recrutement, 2)));
		assertEquals(3, rows(concoursList(recrutement, 0)).size());
	}

	@Test
	public void refreshPausedGoesOnToItsEndAndLeavesNoDialog() {
		ListView list = concoursList(open(main, RecrutementFragment.class.getName(), null), 0);
		pull(list);
		Dialog progress = showingDialog();
		controller.pause(); // the refresh is cancelled but runs to its end
		waitFor(() -> !progress.isShowing());
		// The count check shows that the refresh's results were still stored despite the pause.
		assertTrue(count("Concours") > 0);
	}

	@Test
	public void concoursDetailShowsTheTappedOnePagesOnAndShares() {
		ListView list = concoursList(open(main, RecrutementFragment.class.getName(), null), 0);
		pull(list);
		waitFor(() -> rows(list).size() == 3);
		// This is the second data row, shifted past any header rows the list has; the view comes
		// from the adapter, so it need not be on screen.
		int row = 1 + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertTrue(current(main) instanceof ConcoursDetailsFragment);
		View detail = current(main).getView();
		// The detail's only plain text is the ministry name; everything else is in the WebView's
		// HTML, where the header's accented letters appear as entities.
		assertEquals("[Ministère de la Santé et de la Protection sociale]", texts(detail).toString());
		assertContains(html(detail, R.id.concours_details_faq_view), "Minist&egrave;re de la Sant&eacute;",
				"<h4>Grade</h4><p>Infirmier de premier grade", "<h4>Nombre de postes</h4><p>120",
				"<h4>Date de publication</h4><p>Lun. 10 février 2025", "<h4>Date limite de dépôt</h4><p>Ven. 07 mars 2025",
				"<h4>Date du concours</h4><p>Dim. 23 mars 2025", "infirmiers polyvalents du premier grade",
				"Direction des ressources humaines", "05 37 00 10 11", "rh@sante.gov.ma", "file=arrete_1002.pdf");

		// next goes on from the tapped row (the third row: 1001, whose newest journal entry is the results)
		detail.findViewById(R.id.concours_details_right).performClick();
		assertContains(html(detail, R.id.concours_details_faq_view), "Minist&egrave;re de l'Int&eacute;rieur",
				"<h4>Date de publication</h4><p>Jeu. 10 avril 2025", "file=admis_1001.pdf");
		detail.findViewById(R.id.concours_details_share).performClick();
		Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the journal entry's title alone, without the grade and post count
		// that the row title adds.
		assertEquals("Publication de la liste des résultats", share.getStringExtra(Intent.EXTRA_TEXT));

		// Left returns to the tapped competition, whose share text is its own entry title.
		detail.findViewById(R.id.concours_details_left).performClick();
		assertContains(html(detail, R.id.concours_details_faq_view), "Minist&egrave;re de la Sant&eacute;",
				"<h4>Date de publication</h4><p>Lun. 10 février 2025");
		detail.findViewById(R.id.concours_details_share).performClick();
		share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Avis de concours de recrutement", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void annuaireListsMinisteresAndInstitutionsOfTheLanguage() {
		loadAnnuaire();
		Fragment annuaire = open(main, AnnuaireFragment.class.getName(), null);
		assertEquals(Arrays.asList("Ministère de l'Intérieur", "Ministère de la Santé et de la Protection sociale",
				"Ministère de l'Éducation nationale"), titles(ministeres(annuaire, 0)));
		assertEquals(Arrays.asList("Conseil économique, social et environnemental", "Cour des comptes"),
				titles(ministeres(annuaire, 1)));

		// After the stored language is switched, reopening the directory lists the same
		// organisations under their Arabic names.
		setLang("ar");
		annuaire = open(main, AnnuaireFragment.class.getName(), null);
		assertEquals(Arrays.asList("وزارة الداخلية", "وزارة الصحة والحماية الاجتماعية", "وزارة التربية الوطنية"),
				titles(ministeres(annuaire, 0)));
		assertEquals(Arrays.asList("المجلس الاقتصادي والاجتماعي والبيئي", "المجلس الأعلى للحسابات"),
				titles(ministeres(annuaire, 1)));
	}

	@Test
	public void servicesLocauxLeadFromRegionOrProvinceToTheCityLists() {
		loadAnnuaire();
		// Page 2 of the directory pager holds the region and province choosers.
		View services = page(open(main, AnnuaireFragment.class.getName(), null), 2).getView();
		select((Spinner) services.findViewById(R.id.spinnerRegion), "Casablanca-Settat");
		// Searching by region opens a screen titled with the region and listing its cities; only
		// the first city has services, given as the category links it offers.
		services.findViewById(R.id.btRegion).performClick();
		assertTrue(current(main) instanceof ProvinceRegionFragment);
		View result = current(main).getView();
		ListView cities = (ListView) result.findViewById(R.id.servicelocaux_list);
		assertEquals("Casablanca-Settat", texts(result.findViewById(R.id.servicelocaux_title)).get(0));
		assertEquals(Arrays.asList(Arrays.asList("Casablanca", "Hôpitaux", "Académies"), Arrays.asList(),
				Arrays.asList()), rows(cities));
		// The academies link opens the pager on the academies page, which is position 1 of the two
		// categories.
		cities.getAdapter().getView(0, null, cities).findViewById(R.id.region_layout_academies).performClick();
		assertPager(Arrays.asList("Hôpitaux", "Académies"), 1,
				Arrays.asList("Académie régionale d'éducation et de formation de Casablanca-Settat"));

		// Two pops leave the city list and the pager screen and return to the directory.
		main.getSupportFragmentManager().popBackStackImmediate();
		main.getSupportFragmentManager().popBackStackImmediate();
		services = page(current(main), 2).getView();
		select((Spinner) services.findViewById(R.id.spinnerProvince), "Rabat");
		services.findViewById(R.id.btProvince).performClick();
		result = current(main).getView();
		cities = (ListView) result.findViewById(R.id.servicelocaux_list);
		// A province search is titled with the region that contains the province.
		assertEquals("Rabat-Salé-Kénitra", texts(result.findViewById(R.id.servicelocaux_title)).get(0));
		assertEquals(Arrays.asList(Arrays.asList("Rabat", "Hôpitaux", "Académies", "Délégations")), rows(cities));
		cities.getAdapter().getView(0, null, cities).findViewById(R.id.region_layout_delegations).performClick();
		// This city has three categories, and its delegations link selects page 2.
		assertPager(Arrays.asList("Hôpitaux", "Académies", "Délégations"), 2,
				Arrays.asList("Délégation provinciale de la santé de Rabat"));
	}

	@Test
	public void organisationDetailShowsItsFieldsPagesAndShares() {
		loadAnnuaire();
		ListView list = ministeres(open(main, AnnuaireFragment.class.getName(), null), 0);
		// Clicks the second row's own view, as the adapter builds it, to open that organisation's
		// details.
		list.getAdapter().getView(1, null, list).performClick();
		assertTrue(current(main) instanceof MinistereDetailFragment);
		View detail = current(main).getView();
		// The only plain text on the detail screen is its section heading.
		assertEquals("[Ministères]", texts(detail).toString());
		assertContains(html(detail, R.id.ministere_details_proc_view), "<h3>Ministère de la Santé et de la Protection sociale</h3>",
				"href=@http://www.sante.gov.ma>", "335, avenue Mohammed V, Rabat", "Secrétariat général",
				"href=\"tel05 37 00 00 11\"", "05 37 00 00 12", "href=\"mailcontact@sante.gov.ma\"",
				"src=http://www.portal.example/diffusion-portlet/image/D:/data/responsable/2/photo.jpg",
				"<td>Ministre</td>", "<td>Salma Bennani</td>");

		// Right moves to the third organisation; two lefts then reach the first, and sharing sends
		// its name.
		detail.findViewById(R.id.ministere_details_right).performClick();
		assertContains(html(detail, R.id.ministere_details_proc_view), "<h3>Ministère de l'Éducation nationale</h3>");
		detail.findViewById(R.id.ministere_details_left).performClick();
		detail.findViewById(R.id.ministere_details_left).performClick();
		assertContains(html(detail, R.id.ministere_details_proc_view), "<h3>Ministère de l'Intérieur</h3>");
		detail.findViewById(R.id.ministere_details_share).performClick();
		Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Ministère de l'Intérieur", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	// --- steps through the app's own views

	/** Runs Paramètres' update with only the annuaire box ticked. */
	private void loadAnnuaire() {
		update(main, R.id.chekconcour, R.id.chekdemarche, R.id.chekfaq);
	}

	/** Shows the page of the parent's pager and returns its fragment. */
	private Fragment page(Fragment parent, int position) {
		// The directory's pager has a different id from the pager on the other screens.
		ViewPager pager = (ViewPager) parent.getView().findViewById(
				parent instanceof AnnuaireFragment ? R.id.pagerAnnuaire : R.id.pager);
		// Jumps to the page without animation, then runs the queued main-thread work so the page
		// is attached.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		// instantiateItem returns the fragment for the position, and finishUpdate closes the
		// adapter's update as the pager itself does after instantiating.
		Object item = pager.getAdapter().instantiateItem(pager, position);
		pager.getAdapter().finishUpdate(pager);
		return (Fragment) item;
	}

	private ListView concoursList(Fragment recrutement, int tab) {
		return ((ListFragment) page(recrutement, tab)).getListView();
	}

	private ListView ministeres(Fragment annuaire, int tab) {
		return (ListView) page(annuaire, tab).getView().findViewById(R.id.lvAnnuaire);
	}

	/** Drags the list's pull-to-refresh view down from the top and lets go, as a finger does. */
	private void pull(ListView list) {
		// Climbs from the inner list up to the pull-to-refresh wrapper that receives the gesture.
		View ptr = list;
		while (!(ptr instanceof PullToRefreshBase))
			ptr = (View) ptr.getParent();
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10 and moves to 40, 50 and 600 with times 10 ms apart, then
		// lifts at 600, 50 ms after the start.
		float[] ys = { 10, 40, 50, 600 };
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

	private void assertPager(List<String> titles, int current, List<String> names) {
		assertTrue(current(main) instanceof ProvinceRegionPagerFragment);
		ViewPager pager = (ViewPager) current(main).getView().findViewById(R.id.pager);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			shown.add(pager.getAdapter().getPageTitle(i).toString());
		assertEquals(titles, shown);
		assertEquals(current, pager.getCurrentItem());
		// The page at the expected position must list exactly the given names.
		assertEquals(names, titles((ListView) page(current(main), current).getView().findViewById(R.id.lvAnnuaire)));
	}

	/**
	 * Reports the missing part together with the whole text, so a failure shows what the page did
	 * contain.
	 */
	private static void assertContains(String text, String... parts) {
		for (String part : parts)
			assertTrue(part + " missing in " + text, text.contains(part));
	}

	private void select(Spinner spinner, String label) {
		// Selects every matching position in turn, so the last position containing the label wins;
		// with no match, the selection stays as it was.
		for (int i = 0; i < spinner.getCount(); i++)
			if (texts(spinner.getAdapter().getView(i, null, spinner)).contains(label))
				spinner.setSelection(i);
	}

	/** The texts of each row the list's adapter gives, header rows left out. */
	private List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		Adapter adapter = list.getAdapter();
		// A list with no adapter yet counts as having no rows.
		if (adapter == null)
			return out;
		// Rows are read between the header and footer views, each built from the adapter with no
		// recycled view.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++)
			out.add(texts(adapter.getView(i, null, list)));
		return out;
	}

	private List<String> titles(ListView list) {
		// A row's title is its first text.
		List<String> out = new ArrayList<String>();
		for (List<String> row : rows(list))
			out.add(row.get(0));
		return out;
	}

	private String html(View root, int webViewId) {
		return TestSupport.html((WebView) root.findViewById(webViewId));
	}
}
