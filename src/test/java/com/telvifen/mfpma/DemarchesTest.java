/*
 * Drives the Démarches screens of MainActivity in French and Arabic: the cible tabs with their
 * rubriques and icons, a rubrique's pager with sub-rubriques, procedures and FAQs, and the
 * procedure detail page rendered in a WebView. Each test starts through startDemarches, then walks
 * the screens by clicking rows and checks view texts, drawable ids and the WebView's HTML. The
 * main field is set by startDemarches and read by page and openProcedure, so those helpers work
 * only after it.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvifen.mfpma.fragments.CibleFragment;
import com.telvifen.mfpma.fragments.FaqDetailFragment;
import com.telvifen.mfpma.fragments.PoserQuestionFragment;
import com.telvifen.mfpma.fragments.ProcedureDetailsFragment;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DemarchesTest extends ServerTest {

	/**
	 * Set by startDemarches; page, openProcedure and the tests find the fragment on top through
	 * it.
	 */
	private MainActivity main;

	/** Loads the démarches and FAQ data sets through Paramètres' update, then opens Démarches as the menus do. */
	private View startDemarches(String lang) {
		main = startMain(lang);
		update(main, R.id.chekconcour, R.id.chekannuaire);
		return open(main, CibleFragment.class.getName(), null).getView();
	}

	/** The shown row of a list, once laid out. */
	/** The list of the current rubrique page (the pager's first page). */
	private ExpandableListView page() {
		// The fragment is captured once, so the wait keeps polling the same fragment's view until
		// its list exists.
		final Fragment f = current(main);
		// The list may not exist yet when the fragment appears; reading it at once could return
		// null.
		waitFor(() -> f.getView().findViewById(R.id.lv_procedure_faq) != null);
		return (ExpandableListView) f.getView().findViewById(R.id.lv_procedure_faq);
	}

	/** From Démarches, the first rubrique of "tous les thèmes", then the procedure of the given group. */
	private WebView openProcedure(int group) {
		// Row 0 of the rubriques under the default tab; clicking it opens the rubrique pager,
		// whose first page holds the expandable list.
		row((ListView) current(main).getView().findViewById(R.id.listRubriques), 0).performClick();
		// The group index counts every row: in the French data row 0 is a sub-rubrique, so 1 is
		// the first procedure; in the Arabic data row 1 opens the identity card procedure.
		row(page(), group).performClick();
		return (WebView) current(main).getView().findViewById(R.id.proc_details_proc_view);
	}

	private static int image(View view, int id) {
		// Compares icons by the resource id Robolectric's shadow recorded for the drawable, not by
		// pixels.
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The "version ar/fr" link of the page calls this through the page's JavaScript. */
	private static void loadOtherLang(WebView webview) throws Exception {
		// The object the page registered as jsInterface is fetched and its LoadOtherLangProcedure
		// found on its own class and made accessible, so it can be invoked even when not public to
		// the test.
		Object js = shadowOf(webview).getJavascriptInterface("jsInterface");
		Method m = js.getClass().getDeclaredMethod("LoadOtherLangProcedure");
		m.setAccessible(true);
		m.invoke(js);
		// Time is advanced after the call so work it queues has run before callers read the HTML.
		advance(10);
	}

	/**
	 * The w200dp qualifier narrows the screen to 200dp, which is what makes the arrow checks below
	 * depend on scrolling.
	 */
	@Test
	@Config(qualifiers = "w200dp")
	public void tabsListTheLanguagesCiblesAndTheirRubriquesWithIcons() {
		View v = startDemarches("fr");
		ViewGroup tabs = (ViewGroup) v.findViewById(R.id.listCibles);
		ListView lv = (ListView) v.findViewById(R.id.listRubriques);
		// Four tabs: the all-themes tab first, then the three cibles in order.
		assertEquals(Arrays.asList("Tous les thèmes", "Particuliers", "Entreprises", "Marocains du monde"), texts(tabs));
		assertEquals(Arrays.asList("Papiers et citoyenneté", "Famille", "Logement et urbanisme", "Travail et emploi"), texts(lv));
		assertEquals(R.drawable.papiers, image(row(lv, 0), R.id.rubriqueMainImage));
		// the strip is wider than the screen: only the right arrow shows
		assertEquals(View.VISIBLE, v.findViewById(R.id.cible_droit).getVisibility());
		assertEquals(View.INVISIBLE, v.findViewById(R.id.cible_gauche).getVisibility());

		// Tab 2, Entreprises, narrows the rubriques to housing and work, each with its own icon.
		tabs.getChildAt(2).performClick();
		// Row 1 is requested before texts, so the comparison runs on the refreshed two-row list.
		row(lv, 1);
		assertEquals(Arrays.asList("Logement et urbanisme", "Travail et emploi"), texts(lv));
		assertEquals(R.drawable.logement, image(row(lv, 0), R.id.rubriqueMainImage));
		assertEquals(R.drawable.travail, image(row(lv, 1), R.id.rubriqueMainImage));

		// After tab 3, the last one, and a second of advanced time, the strip has reached its
		// right end: the arrows swap, right hidden and left shown.
		tabs.getChildAt(3).performClick();
		advance(1000);
		row(lv, 1);
		assertEquals(Arrays.asList("Papiers et citoyenneté", "Famille"), texts(lv));
		assertEquals(View.INVISIBLE, v.findViewById(R.id.cible_droit).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.cible_gauche).getVisibility());
	}

	@Test
	public void rubriquePageListsAndOpensSubRubriquesProceduresAndFaqs() {
		View v = startDemarches("fr");
		// Opens Papiers et citoyenneté, the first rubrique of all themes.
		row((ListView) v.findViewById(R.id.listRubriques), 0).performClick();
		ViewPager pager = (ViewPager) current(main).getView().findViewById(R.id.pager);
		// One pager page per rubrique of the tab, four here, opened at the tapped one.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("Papiers et citoyenneté", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		ExpandableListView elv = page();
		// Rows fill in after loading, so the wait asks for all five groups: one sub-rubrique,
		// three procedures and the FAQ group.
		waitFor(() -> elv.getChildCount() >= 5);
		assertEquals(Arrays.asList("Documents d'identité", "Demande d'extrait d'acte de naissance",
				"Demande de la carte nationale d'identité électronique", "Demande de passeport biométrique",
				"Questions fréquentes"), texts(elv));
		// Clicking group 4, Questions fréquentes, expands it; its first question then sits at flat
		// row 5, and tapping it opens FAQ 301.
		elv.performItemClick(elv.getChildAt(4), 4, 4);
		row(elv, 5).performClick();
		Fragment faq = current(main);
		assertTrue(faq instanceof FaqDetailFragment);
		assertEquals(301, faq.getArguments().getInt("id_faq"));

		// page() is called again instead of reusing elv, so it reads the list of the fragment now
		// back on top.
		main.getSupportFragmentManager().popBackStackImmediate();
		row(page(), 2).performClick();
		Fragment proc = current(main);
		assertTrue(proc instanceof ProcedureDetailsFragment);
		// Row 2 is procedure 101; ids_procedure keeps the row order, so 101 sits second and the
		// detail can step back to 103 and on to 102.
		assertEquals(101, proc.getArguments().getInt("id_procedure"));
		assertArrayEquals(new int[] { 103, 101, 102 }, proc.getArguments().getIntArray("ids_procedure"));

		main.getSupportFragmentManager().popBackStackImmediate();
		// Row 0 is the sub-rubrique Documents d'identité, which opens a page listing only its two
		// procedures.
		row(page(), 0).performClick();
		ExpandableListView sub = page();
		waitFor(() -> sub.getChildCount() >= 2);
		assertEquals(Arrays.asList("Demande de la carte nationale d'identité électronique", "Demande de passeport biométrique"), texts(sub));

		// layoutCall shows a dialog titled with the tel string; layoutContact opens the question
		// form.
		current(main).getView().findViewById(R.id.layoutCall).performClick();
		assertEquals(main.getString(R.string.tel), texts(ShadowDialog.getLatestDialog().findViewById(R.id.custom_title)).get(0));
		ShadowDialog.getLatestDialog().dismiss();
		current(main).getView().findViewById(R.id.layoutContact).performClick();
		assertTrue(current(main) instanceof PoserQuestionFragment);
	}

	@Test
	public void procedureDetailShowsItsFieldsFormsFaqsAndOtherLanguage() throws Exception {
		startDemarches("fr");
		WebView webview = openProcedure(1);
		View v = current(main).getView();
		String html = html(webview);
		// Each label and value must appear in the HTML, down to the link to the Arabic version.
		for (String s : new String[] { "Demande d'extrait d'acte de naissance", "Demandeur", "Le titulaire de l'acte",
				"Documents exigés", "Livret de famille", "Frais", "Droit de timbre", "Lieu de dépôt", "Lieu de délivrance",
				"Délai de traitement", "Immédiat.", "Durée de validité", "Trois mois.", "Voies de réclamation",
				"Contact", "Source de l'information", "Questions fréquentes", "Qui peut demander", "النسخة العربية" })
			assertTrue(s, html.contains(s));
		assertEquals("Papiers et citoyenneté", texts(v.findViewById(R.id.proc_details_rubrique_title)).get(0));
		// The first procedure of the list, so the previous arrow shows its disabled drawable.
		assertEquals(R.drawable.precedent_desactive, image(v, R.id.proc_details_left));

		// After the swap the same procedure shows in Arabic and the link now offers the French
		// version.
		loadOtherLang(webview);
		html = html(webview);
		assertTrue(html.contains("طلب مستخرج من رسم الولادة"));
		assertTrue(html.contains("طالب الخدمة"));
		assertTrue(html.contains("Version française"));

		// Next steps to the CNIE procedure, and the previous arrow turns active.
		v.findViewById(R.id.proc_details_right).performClick();
		html = html(webview);
		assertTrue(html.contains("<h3>Demande de la carte nationale d'identité électronique</h3>"));
		// FAQ links carry the bare id as href, 301 here, which later opens a FaqDetailFragment
		// through shouldOverrideUrlLoading.
		assertTrue(html.contains("href=301>Quelle est la durée de validité de la CNIE ?</a>"));
		assertEquals(R.drawable.precedent, image(v, R.id.proc_details_left));
		String form = "http://www.service-public.ma/mmsp-servicepublic-diffusion-portlet/downloadFile?rootDir=Formulaire&fileName=demande_cnie_fr.pdf&id=1";
		assertTrue(html.contains("href=\"" + form + "\">Formulaire de demande de la CNIE</a>"));
		// Form and mailto links leave the app: each is handed to a started activity as the
		// intent's data.
		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, form);
		assertEquals(form, nextStarted(main).getDataString());
		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "mailto:contact@interieur.gov.ma");
		assertEquals("mailto:contact@interieur.gov.ma", nextStarted(main).getDataString());

		// The bigger-text button adds exactly one to the default font size.
		int size = webview.getSettings().getDefaultFontSize();
		v.findViewById(R.id.proc_details_big).performClick();
		assertEquals(size + 1, webview.getSettings().getDefaultFontSize());

		v.findViewById(R.id.proc_details_share).performClick();
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; its subject
		// is the procedure title and its text the procedure's content.
		Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Demande de la carte nationale d'identité électronique", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("La carte nationale d'identité électronique (CNIE)"));

		// A numeric URL opens that FAQ, and ids_faq holds only that one id.
		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "301");
		assertTrue(current(main) instanceof FaqDetailFragment);
		assertEquals(301, current(main).getArguments().getInt("id_faq"));
		assertArrayEquals(new int[] { 301 }, current(main).getArguments().getIntArray("ids_faq"));
	}

	@Test
	public void arabicProcedureDetailLinksToTheFrenchOne() throws Exception {
		View v = startDemarches("ar");
		// The same four tabs carry their Arabic labels.
		assertEquals(Arrays.asList("جميع المواضيع", "المواطنون", "المقاولات", "مغاربة العالم"), texts(v.findViewById(R.id.listCibles)));
		WebView webview = openProcedure(1);
		String html = html(webview);
		// Arabic gets the WebView's default size (16) plus 5
		assertEquals(16 + 5, webview.getSettings().getDefaultFontSize());
		assertTrue(html.contains("<h3>طلب البطاقة الوطنية للتعريف الإلكترونية</h3>"));
		assertTrue(html.contains("طالب الخدمة"));
		// The Arabic page is styled right to left, and its form link names the Arabic file with
		// its own id, 4.
		assertTrue(html.contains("direction: rtl"));
		assertTrue(html.contains("fileName=demande_cnie_ar.pdf&id=4"));
		// In the Arabic data the FAQ link carries id 401.
		assertTrue(html.contains("href=401>"));
		assertTrue(html.contains("Version française"));

		// The swap runs the other way: French content and a link back to the Arabic version.
		loadOtherLang(webview);
		html = html(webview);
		assertTrue(html.contains("<h3>Demande de la carte nationale d'identité électronique</h3>"));
		assertTrue(html.contains("Demandeur"));
		assertTrue(html.contains("النسخة العربية"));
	}
}
