/*
 * Exercises the FAQ screens, the question form and the side-menu search of a MainActivity started
 * in French, after setUp loads the data through Paramètres' update. The form tests check what
 * PortalServer receives, and swap in a local HttpServer to force an error status, a held-back
 * reply or no server at all. The ActivityController is kept so one test can recreate the activity
 * in the middle of a send. Helpers find lists, tap rows and read the FAQ WebView's HTML from
 * whichever fragment is on top.
 */
package com.telvifen.mfpma;

import static com.telvifen.mfpma.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.telvifen.mfpma.fragments.FaqDetailFragment;
import com.telvifen.mfpma.fragments.FaqFragment;
import com.telvifen.mfpma.fragments.PoserQuestionFragment;
import com.telvifen.mfpma.fragments.ProcedureDetailsFragment;
import com.telvifen.mfpma.fragments.RechercheResultProcedures;
import com.telvifen.mfpma.fragments.RechercheResultQuestions;
import com.telvifen.mfpma.fragments.RecherchesFragment;
import stubs.server.PortalServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaqTest extends ServerTest {

	/**
	 * Kept so a test can recreate the activity during a send, as a screen turn does.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		controller = mainController("fr");
		main = controller.get();
		// the FAQ and démarches data sets, through Paramètres' update
		update(main, R.id.chekconcour, R.id.chekannuaire);
	}

	private ListView pageList(View faq, int position) {
		ViewPager pager = (ViewPager) faq.findViewById(R.id.pagerFaq);
		// instantiateItem returns the page fragment at that position, creating it if needed, so a
		// page not yet shown can still be read.
		return (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView()
				.findViewById(R.id.faq_frag_list);
	}

	private ListView list(int id) {
		return (ListView) current(main).getView().findViewById(id);
	}

	private void tap(int listId, int position) {
		ListView list = list(listId);
		// The id passed is the position, matching the search adapters that use the position as id.
		list.performItemClick(row(list, position), position, position);
	}

	private String shownFaq() {
		// The FAQ detail is HTML in a WebView, so checks search its HTML text.
		WebView web = (WebView) current(main).getView().findViewById(R.id.faq_details_faq_view);
		return html(web);
	}

	private View openQuestionForm() {
		// The form is reached through FaqFragment's faq_goto_form button, the same path a user
		// takes.
		View faq = open(main, FaqFragment.class.getName(), null).getView();
		faq.findViewById(R.id.faq_goto_form).performClick();
		assertTrue(current(main) instanceof PoserQuestionFragment);
		return current(main).getView();
	}

	/** In the stand-in's place, a portal that answers the question form with the status once let go. */
	private static HttpServer portal(int status, CountDownLatch go) throws Exception {
		// The usual server is stopped first so this one can take its place.
		stopServer();
		// Port 80 on the host's address, where the form's posts go.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.citizen-portal.example"), 80), 0);
		server.createContext("/", exchange -> {
			try {
				// Each request blocks until the latch opens, which lets a test hold the reply
				// back; a latch of 0 answers at once.
				go.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * The subject goes into the field named nom; each call overwrites all three fields.
	 */
	private void fill(View form, String subject, String mail, String message) {
		((EditText) form.findViewById(R.id.poserquestion_ed_nom)).setText(subject);
		((EditText) form.findViewById(R.id.poserquestion_ed_Email)).setText(mail);
		((EditText) form.findViewById(R.id.poserquestion_ed_question)).setText(message);
	}

	@Test
	public void faqPagesListRubriquesAndQuestions() {
		View faq = open(main, FaqFragment.class.getName(), null).getView();
		ViewPager pager = (ViewPager) faq.findViewById(R.id.pagerFaq);
		// One page per rubrique, with titles checked at both ends.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("Papiers et citoyenneté", pager.getAdapter().getPageTitle(0));
		assertEquals("Travail et emploi", pager.getAdapter().getPageTitle(3));
		// Page 0 lists the sub-rubrique, then a FAQ header and the rubrique's two questions.
		row(pageList(faq, 0), 3);
		assertEquals(Arrays.asList("Documents d'identité", main.getString(R.string.faq),
				"Quelle est la durée de validité de la CNIE ?", "Un mineur peut-il obtenir un passeport ?"),
				texts(pageList(faq, 0)));

		// faq_goto_call shows a dialog whose text includes telmessage.
		faq.findViewById(R.id.faq_goto_call).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(call.isShowing());
		assertTrue(texts(call.getWindow().getDecorView()).contains(main.getString(R.string.telmessage)));
		call.dismiss();

		// Tapping the sub-rubrique opens a FAQ screen with a single page titled after it.
		row(pageList(faq, 0), 0).performClick();
		View sub = current(main).getView();
		ViewPager subPager = (ViewPager) sub.findViewById(R.id.pagerFaq);
		assertEquals(1, subPager.getAdapter().getCount());
		assertEquals("Documents d'identité", subPager.getAdapter().getPageTitle(0));
		sub.findViewById(R.id.faq_goto_form).performClick();
		assertTrue(current(main) instanceof PoserQuestionFragment);
	}

	@Test
	public void faqDetailBrowsesSharesAndContacts() {
		View faq = open(main, FaqFragment.class.getName(), null).getView();
		// Row 2 is the first question, after the sub-rubrique and the header.
		row(pageList(faq, 0), 2).performClick();
		assertTrue(current(main) instanceof FaqDetailFragment);
		View detail = current(main).getView();
		assertEquals(Arrays.asList("Papiers et citoyenneté"), texts(detail.findViewById(R.id.faq_details_rubrique_title)));
		assertTrue(shownFaq().contains("Quelle est la durée de validité de la CNIE ?"));
		// Left on the first question stays on it and right on the last stays on the last, so the
		// arrows stop at both ends.
		detail.findViewById(R.id.faq_details_left).performClick();
		assertTrue(shownFaq().contains("Quelle est la durée"));
		detail.findViewById(R.id.faq_details_right).performClick();
		assertTrue(shownFaq().contains("Un mineur peut-il obtenir un passeport ?"));
		detail.findViewById(R.id.faq_details_right).performClick();
		assertTrue(shownFaq().contains("Un mineur"));
		detail.findViewById(R.id.faq_details_left).performClick();
		assertTrue(shownFaq().contains("Quelle est la durée"));

		WebView web = (WebView) detail.findViewById(R.id.faq_details_faq_view);
		int size = web.getSettings().getDefaultFontSize();
		// Each tap moves the default size by one: one up then two down ends one below the start.
		detail.findViewById(R.id.faq_details_big).performClick();
		assertEquals(size + 1, web.getSettings().getDefaultFontSize());
		detail.findViewById(R.id.faq_details_small).performClick();
		detail.findViewById(R.id.faq_details_small).performClick();
		assertEquals(size - 1, web.getSettings().getDefaultFontSize());

		detail.findViewById(R.id.faq_details_share).performClick();
		// The send intent is wrapped in EXTRA_INTENT; its subject is the question and its text the
		// answer.
		Intent shared = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("Quelle est la durée de validité de la CNIE ?", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("La carte nationale"));

		// Both contact paths: the call dialog, then the question form.
		detail.findViewById(R.id.faq_goto_call).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		detail.findViewById(R.id.faq_goto_form).performClick();
		assertTrue(current(main) instanceof PoserQuestionFragment);
	}

	@Test
	public void questionIsPostedWithCityAndThemeIds() throws Exception {
		View form = openQuestionForm();
		Spinner theme = (Spinner) form.findViewById(R.id.poserquestion_spinner_theme);
		Spinner city = (Spinner) form.findViewById(R.id.poserquestion_spinner_province);
		// Four themes and twelve cities are offered.
		assertEquals(4, theme.getCount());
		assertEquals(12, city.getCount());
		// Indexes 1 and 3 select Famille and Casablanca.
		theme.setSelection(1);
		city.setSelection(3);
		assertEquals("Famille", theme.getSelectedItem());
		assertEquals("Casablanca", city.getSelectedItem());
		fill(form, "CNIE", "a@b.ma", "Où déposer ma demande ?");
		form.findViewById(R.id.poserquestion_btn_valider).performClick();
		waitFor(() -> main.getString(R.string.contactformsuccess).equals(ShadowToast.getTextOfLatestToast()));
		// The post carries ids, not labels: the asserted 11946 for the theme and 4 for the city.
		Map<String, String> sent = PortalServer.questions.get(0);
		assertEquals("11946", sent.get("idTheme"));
		assertEquals("4", sent.get("idVille"));
		assertEquals("a@b.ma", sent.get("email"));
		assertEquals("Où déposer ma demande ?", sent.get("message"));

		String failure = main.getString(R.string.contactformfailure);
		// A portal answering 500 at once, since its latch starts at 0, must end in the failure
		// toast.
		HttpServer portal = portal(500, new CountDownLatch(0));
		form.findViewById(R.id.poserquestion_btn_valider).performClick();
		waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
		portal.stop(0);
		// With the portal stopped nothing listens; the toast count must grow, so the earlier
		// failure toast cannot satisfy the wait.
		int toasts = ShadowToast.shownToastCount();
		form.findViewById(R.id.poserquestion_btn_valider).performClick(); // no server at all
		waitFor(() -> ShadowToast.shownToastCount() > toasts && failure.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void questionSentWhileTheScreenTurnsEndsWithItsMessage() throws Exception {
		View form = openQuestionForm();
		fill(form, "CNIE", "a@b.ma", "Où déposer ma demande ?");
		// A latch of 1 holds the 200 reply until the activity has been recreated.
		CountDownLatch go = new CountDownLatch(1);
		HttpServer portal = portal(200, go);
		try {
			form.findViewById(R.id.poserquestion_btn_valider).performClick();
			// The progress dialog belongs to the old activity and closes with it, yet the send
			// still finishes with the success toast.
			Dialog progress = showingDialog();
			controller.recreate();
			assertFalse(progress.isShowing());
			go.countDown();
			waitFor(() -> main.getString(R.string.contactformsuccess).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Counting down again frees a handler still waiting if an assertion failed, so stop
			// does not wait on it.
			go.countDown();
			portal.stop(0);
		}
	}

	@Test
	public void questionWithBlankFieldIsNotSent() {
		View form = openQuestionForm();
		int toasts = ShadowToast.shownToastCount();
		// Each case blanks one field with whitespace only, a space, nothing, or a newline and a
		// space, so whitespace-only input counts as blank.
		for (String[] f : new String[][] { { " ", "a@b.ma", "m" }, { "s", "", "m" }, { "s", "a@b.ma", "\n " } }) {
			fill(form, f[0], f[1], f[2]);
			form.findViewById(R.id.poserquestion_btn_valider).performClick();
			// A ProgressDialog would be the sign that a send started.
			assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		}
		// A pause lets any wrongly started send finish before toasts are counted and the portal's
		// questions checked.
		pause(300);
		waitFor(() -> true); // a wrongly started send would have shown a toast by now
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(PortalServer.questions.isEmpty());
	}

	@Test
	public void searchFromSideMenuOpensProceduresAndQuestions() {
		// toggle opens the sliding menu so its search field is in reach.
		main.toggle();
		EditText field = (EditText) main.getSlidingMenu().findViewById(R.id.menulateral_recherche);
		field.setText("naissance");
		// Enter in the field runs the search.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(current(main) instanceof RecherchesFragment);
		row(list(R.id.liste_procedure), 1);
		// The summary shows both categories, each with its count of 2 in parentheses.
		assertEquals(Arrays.asList(main.getString(R.string.demarche), "(2)", main.getString(R.string.faq), "(2)"),
				texts(list(R.id.liste_procedure)));

		// Row 0 opens the procedure results; row 1 later opens the FAQ results.
		tap(R.id.liste_procedure, 0);
		assertTrue(current(main) instanceof RechercheResultProcedures);
		row(list(R.id.liste_rechereche_detail), 1);
		assertEquals(Arrays.asList("Demande d'extrait d'acte de naissance", "Déclaration de naissance"),
				texts(list(R.id.liste_rechereche_detail)));
		// The second result, Déclaration de naissance, is procedure 106.
		tap(R.id.liste_rechereche_detail, 1);
		assertTrue(current(main) instanceof ProcedureDetailsFragment);
		assertEquals(106, current(main).getArguments().getInt("id_procedure"));

		// Two pops leave the detail and the results, back to the search summary.
		main.getSupportFragmentManager().popBackStackImmediate();
		main.getSupportFragmentManager().popBackStackImmediate();
		tap(R.id.liste_procedure, 1);
		assertTrue(current(main) instanceof RechercheResultQuestions);
		row(list(R.id.liste_rechereche_detail), 1);
		assertEquals(Arrays.asList("Dans quel délai faut-il déclarer une naissance ?", "Qui peut demander un extrait d'acte de naissance ?"),
				texts(list(R.id.liste_rechereche_detail)));
		tap(R.id.liste_rechereche_detail, 1);
		assertTrue(current(main) instanceof FaqDetailFragment);
		assertTrue(shownFaq().contains("Qui peut demander un extrait"));
		// A FAQ opened from search is titled with the resultat string, not with a rubrique.
		assertEquals(Arrays.asList(main.getString(R.string.resultat)),
				texts(current(main).getView().findViewById(R.id.faq_details_rubrique_title)));
	}
}
