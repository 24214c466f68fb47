/*
 * Shows one organisation's details as locally built HTML in a WebView, with previous/next arrows
 * that step through the ids passed in "ids_organisation", a share button and two font size
 * buttons. onCreateView reads the arguments, loads the organisation and its organigramme through
 * OrganisationProvider, finds the starting index and wires the buttons. Each arrow click replaces
 * the shared organisation field and calls populateWebView to rebuild the page. populateWebView
 * also installs a WebViewClient that turns the link prefixes it writes into the page (orgID, @,
 * tel, mail) into fragment transactions, phone calls or mail intents.
 */
package com.telvifen.mfpma.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.contents.OrganisationProvider;
import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.utils.Utils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MinistereDetailFragment extends Fragment {

	private WebView webview;
	private ProgressBar bar;
	private Organisation organisation;
	/**
	 * Children of the organisation opened first. It is loaded only in onCreateView and not
	 * reloaded when the arrows change organisation, so the organigramme list and
	 * getIDsOrganisation keep describing the starting organisation.
	 */
	private ArrayList<Organisation> listOrganigramme;
	private ImageView previous;
	private ImageView next;
	private ImageView share;
	private ImageView sizeBigger;
	private ImageView sizeSmaller;
	/**
	 * Index into ids_organisation of the organisation on screen; it stays 0 if the starting id is
	 * not found in the array.
	 */
	private int position;
	private int[] ids_organisation;
	private int id_organisation;
	/**
	 * Current WebView default font size. It is read back at the end of populateWebView and moved
	 * by one per size button click.
	 */
	private int font_size;
	private String title;
	private TextView tv_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View ret = inflater
				.inflate(R.layout.ministere_institution_detail, null);
		previous = (ImageView) ret.findViewById(R.id.ministere_details_left);
		next = (ImageView) ret.findViewById(R.id.ministere_details_right);
		share = (ImageView) ret.findViewById(R.id.ministere_details_share);
		sizeBigger = (ImageView) ret.findViewById(R.id.ministere_details_big);
		sizeSmaller = (ImageView) ret
				.findViewById(R.id.ministere_details_small);

		bar = (ProgressBar) ret.findViewById(R.id.ministere_details_proc_progress);
		tv_title = (TextView) ret
				.findViewById(R.id.ministere_details_title);
		webview = (WebView) ret.findViewById(R.id.ministere_details_proc_view);

		bar.getProgressDrawable().setColorFilter(Color.parseColor("#C9B780"),
				PorterDuff.Mode.SRC_IN);

		// ids_organisation must be non-null, because the loop below reads its length.
		id_organisation = getArguments().getInt("id_organisation");
		ids_organisation = getArguments().getIntArray("ids_organisation");
		title = getArguments().getString("title");
		listOrganigramme = OrganisationProvider
				.getOrganigramme(getActivity(),id_organisation);
		organisation = OrganisationProvider.getOrganisationById(getActivity(),
				id_organisation);
		tv_title.setText(title);
		
		SharedPreferences auth = getActivity().getSharedPreferences(
				"AUTH", Context.MODE_PRIVATE);
		String lang = auth.getString("lang", "fr");
		
		// For Arabic, the title and the WebView default font are enlarged. The +5 is applied
		// before populateWebView reads font_size, so the size buttons start from the enlarged
		// value, e.g. a default of 16 becomes 21.
		if (lang.equals("ar")){
			tv_title.setTextSize(19);
			webview.getSettings().setDefaultFontSize(webview.getSettings().getDefaultFontSize()+5);
		}else{
			tv_title.setTextSize(17);
		}

		for (int i = 0; i < ids_organisation.length; i++) {
			if (ids_organisation[i] == id_organisation) {
				position = i;
				break;
			}
		}

		// These images only show the disabled state; the click listeners below do their own bounds
		// checks. With a single id both conditions above already hold, so the third block sets the
		// same images again.
		if (position == 0)
			previous.setImageResource(R.drawable.precedent_desactive);
		if (position == ids_organisation.length - 1)
			next.setImageResource(R.drawable.suivant_desactive);
		if (ids_organisation.length == 1) {
			previous.setImageResource(R.drawable.precedent_desactive);
			next.setImageResource(R.drawable.suivant_desactive);
		}

		sizeBigger.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontSizePlus();
			}
		});

		sizeSmaller.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontSizeMinus();
			}
		});

		// Shares the name of whichever organisation is on screen, since the arrow listeners
		// reassign organisation.
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,organisation.getNom());
				startActivity(Intent.createChooser(sharingIntent, "Partager via"));
			}
		});

		previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with three ids at position 1, a click moves to 0, loads the
				// organisation for index 0, greys the previous arrow and restores the enabled next
				// arrow.
				if ((position - 1) >= 0) {
					position--;
					organisation = OrganisationProvider.getOrganisationById(
							getActivity(), ids_organisation[position]);
					populateWebView();
					if (position == 0)
						previous.setImageResource(R.drawable.precedent_desactive);
					if (position < ids_organisation.length - 1)
						next.setImageResource(R.drawable.suivant);
				}
			}

		});

		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with three ids at position 1, a click moves to 2, enables previous and
				// greys next because 2 is the last index.
				if ((position + 1) < ids_organisation.length) {
					position++;
					organisation = OrganisationProvider.getOrganisationById(
							getActivity(), ids_organisation[position]);
					populateWebView();
					if (position > 0 && position < ids_organisation.length)
						previous.setImageResource(R.drawable.precedent);
					if (position == ids_organisation.length - 1)
						next.setImageResource(R.drawable.suivant_desactive);

				}
			}
		});

		// First render for the starting organisation; later renders come from the arrow listeners.
		populateWebView();

		return ret;
	}
	

	

	@SuppressLint("SetJavaScriptEnabled")
	private void populateWebView() {
		String mime = "text/html";
		String encoding = "utf-8";
		String site_internet= OrganisationProvider.getSiteInternet(
				getActivity(),organisation.getIdOrganisation());
		
		String fonction = OrganisationProvider.getFonction(
				getActivity(),organisation.getIdOrganisation());
		String responsable= OrganisationProvider.getResponsable(
				getActivity(),organisation.getIdOrganisation());
		
		String photo= OrganisationProvider.getPhotoProfile(
				getActivity(),organisation.getIdOrganisation());

		StringBuilder sb = new StringBuilder();

		sb.append("<html><head>");
		// switchView toggles the organigramme list: isopened flips the icon between plus and
		// minus, the list's display switches between none and block, and opening scrolls the bar
		// into view. The list starts with an inline display:none, so the first click opens it.
		sb.append("<script language=javascript type='text/javascript'>"
				+ " var isopened= 0;"
				+ "function switchView(){"
				+ "if(isopened == 1){ isopened = 0;} else {isopened=1;}"
				+ "if(isopened == 1){"
				+ "document.getElementById(\"icondeplier\").src =\"file:///android_res/drawable/moins.png\";"
				+ "}else{"
				+ "document.getElementById(\"icondeplier\").src =\"file:///android_res/drawable/plus.png\";"
				+ "}"
				+ "if(document.getElementById('liste').style.display == 'block'){"
				+ "document.getElementById('liste').style.display = 'none'; "
				+ "}else{"
				+ "document.getElementById('liste').style.display = 'block';"
				+ "document.getElementById('barredeplier').scrollIntoView();"
				+ "}" 
				+ "}" 
				+ "</script>");
		sb.append("<style type=\"text/css\">");
		sb.append("h3,h5 {color: #ac2417;} h4 {color: #ffffff;}");
		sb.append(" li {list-style-type:square; color: #ac2417;} .licolor{color:#000000;}");
		sb.append(" #barre {background-color: #c9b780; } td {vertical-align: middle;}");
		sb.append(" span.title{color: #ac2417;font-size:14px; } ");
		sb.append(" span.value{margin-left:10px;} ");
		sb.append(" td.icone{width:35px;height:35px;align=\"middle\";} ");
		sb.append(" img.icon{width:25px;height:25px;} ");
		sb.append(" img.iconeprofile{width:90px;height:auto;} ");
		sb.append(" img.icondeplier{width:25px;height:25px;float:right;margin-right:10px;vertical-align: middle;} ");
		sb.append(" #barredeplier {background-color: #c9b780; height:25px; }");
		sb.append(" table.profil{align=\"middle\";}");
		sb.append(" span.deplier{color:#ffffff;text-decoration:none; vertical-align: middle;}");
		sb.append(" a.licolor{color:#000000; text-decoration:none;}");
		sb.append(" a.licolortel{color:#3ABAFF; text-decoration:none;}");
		sb.append(" a.siteinternet{color:#000000; text-decoration:none;}");
		
		SharedPreferences auth = getActivity().getSharedPreferences(
				"AUTH", Context.MODE_PRIVATE);
		String lang = auth.getString("lang", "fr");
		
		// Arabic pages get right-to-left layout.
		if (lang.equals("ar"))
			sb.append(" body{direction: rtl;}");		
		
		sb.append(" </style></head><body>");
		
		sb.append("<h3>" + organisation.getNom() + "</h3><p>");
		
		// Each section and each contact row is written only when its value passes isNotEmpty, so
		// an organisation with no data shows just its name.
		if(isNotEmpty(site_internet)){
			sb.append("<div id=\"barre\"><h4>" + getString(R.string.siteinternet)+ "</h4></div><p>");
			// The "@" prefix in this href is what the link handler below matches to open
			// VisiterFragment with the address that follows it.
			sb.append("<a class=\"siteinternet\" href=@"+ site_internet + ">"+ site_internet + "</a><p>");
		}
		
		if (isNotEmpty(organisation.getAdresse())
				|| isNotEmpty(organisation.getContact())
				|| isNotEmpty(organisation.getTel())
				|| isNotEmpty(organisation.getFax())
				|| isNotEmpty(organisation.getEmail())) {
			
			sb.append("<div id=\"barre\"><h4>" + getString(R.string.contacterservice) + "</h4></div><p>");
			
			if(isNotEmpty(organisation.getAdresse())){
				sb.append("<table><tr><td class=\"icone\"><img class=\"icon\" src=\"file:///android_res/drawable/adresse.png\" /></td>");
				sb.append("<td><span class=\"title\">" + getString(R.string.adresse) + "</span></td></tr></table>");
				sb.append("<p>" + organisation.getAdresse() + "<p>");
			}
			
			if(isNotEmpty(organisation.getContact())){
				sb.append("<table><tr><td class=\"icone\"><img class=\"icon\" src=\"file:///android_res/drawable/pour_ecrire.png\" /></td>");
				sb.append("<td><span class=\"title\">" + getString(R.string.pourecrire) +"</span></td></tr></table>");
				sb.append("<p>" + organisation.getContact() + "<p>");
			}
			
			
			if(isNotEmpty(organisation.getTel())){
				sb.append("<table><tr><td class=\"icone\"><img class=\"icon\" src=\"file:///android_res/drawable/telephone.png\" /></td>");
				sb.append("<td><span class=\"title\">" + getString(R.string.tel_annuaire) + " : </span></td>");
				// The href is "tel" followed by the number; the tel branch of the link handler
				// strips that prefix before dialling.
				sb.append("<td><a class=\"licolortel\" href=\"tel" + organisation.getTel() + "\">" + organisation.getTel() + "</a></td></tr></table><p>");
				Log.e("","<a class=\"licolor\" href=tel" + organisation.getTel() + ">");
			}
		
			if(isNotEmpty(organisation.getFax())){
				sb.append("<table><tr><td class=\"icone\"><img class=\"icon\" src=\"file:///android_res/drawable/fax.png\" /></td>");
				sb.append("<td><span class=\"title\">" + getString(R.string.fax_annuaire) + " : </span></td>");
				sb.append("<td><span onclick='return false;' class=\"value\">" + organisation.getFax() + "</span></td></tr></table><p>");
			}
		
		
			if(isNotEmpty(organisation.getEmail())){
				sb.append("<table><tr><td class=\"icone\"><img class=\"icon\" src=\"file:///android_res/drawable/email.png\" /></td>");
				sb.append("<td><span class=\"title\">"+ getString(R.string.email_annuaire)+ " : </span></td>");
				// The "mail" prefix is matched by the mail branch of the link handler, which
				// builds a mailto intent from the rest.
				sb.append("<td><a class='licolor' href=\"mail"+ organisation.getEmail() + "\">"+ organisation.getEmail() + "</a></td></tr></table><p>");
			}
		}
		
		if (isNotEmpty(responsable)) {
			sb.append("<div id=\"barre\"><h4>" + getString(R.string.responsable)+ "</h4></div><p>");
			// A null photo uses the bundled avatar; otherwise the onerror handler falls back to
			// the same avatar if the image fails to load.
			if (photo== null){
				sb.append("<table><tr><td rowspan=\"2\" ><img class=\"iconeprofile\" src=\"file:///android_res/drawable/avatar.png\" /></td>");
			}else{
				sb.append("<table><tr><td rowspan=\"2\" ><img class=\"iconeprofile\" src="+ photo+ " onerror=\"this.src='file:///android_res/drawable/avatar.png';\" /></td>");
				Log.e("",photo);
			}
			sb.append("<td><table class=\"profil\"><tr><td>" + fonction + "</td></tr>");
			sb.append("<tr><td>" + responsable + "</td></tr></table></td></table><br><br>");
		}
			
			
		// An empty but non-null list still writes the collapsible bar, with no items under it.
		if (listOrganigramme!= null) { 
			sb.append("<div id=\"barredeplier\" onclick=\"javascript:switchView()\"><span name='link' class='deplier' href='#link' >"
							+ getString(R.string.organigramme)
							+ "</span><img id=\"icondeplier\" class=\"icondeplier\" src=\"file:///android_res/drawable/plus.png\" />" +
							"</div>");
			sb.append("<div id='liste' style='display:none;'> ");
			sb.append("<ul>");
			
			for (int i = 0; i < listOrganigramme.size(); i++) {
				sb.append("<li class='licolor'>");
				// Each link is "orgID" followed by the child's id, e.g. orgID42, which the link
				// handler opens in a new detail fragment.
				sb.append("<a class='licolor' href=orgID"+ listOrganigramme.get(i).getIdOrganisation() 
						+ ">"+ listOrganigramme.get(i).getNom() + "</a><br>");
				sb.append("</li>");
			}
			sb.append("</ul>");
			sb.append("</div>");
		}
		
		sb.append("</body></html>");

		// "\\n" is a literal backslash followed by n; each such two-character sequence in the data
		// becomes a paragraph break.
		String html = sb.toString().replace("\\n", "<p>");
		// Mirrors page load progress into the progress bar.
		final WebChromeClient chrome = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				bar.setProgress(newProgress);
			}
		};

		WebViewClient client = new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				bar.setVisibility(View.INVISIBLE);
			}

			// Handles the link prefixes written into the page: orgID, @, tel and mail
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {

				boolean ret = true;

				// Deleting the first five characters drops "orgID", so "orgID42" parses to 42. The
				// new fragment gets the current organisation's name as its title and the ids of
				// listOrganigramme, so its arrows step through the clicked child's siblings.
				// executePendingTransactions applies the replacement at once.
				if (url.startsWith("orgID")) {
					StringBuilder sb = new StringBuilder(url);
					sb.delete(0, 5);
					String s = sb.toString();
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					Fragment newFrag = Fragment.instantiate(getActivity(),
							MinistereDetailFragment.class.getName());
					Bundle b = new Bundle();
					String org = DBProvider.getInstance(getActivity())
							.getOrganisationNom(organisation.getIdOrganisation());
					b.putString("title","" + org);
					b.putInt("id_organisation", Integer.parseInt(s));
					b.putIntArray("ids_organisation", getIDsOrganisation());
					newFrag.setArguments(b);
					ft.addToBackStack(null);
					ft.replace(R.id.fragment, newFrag, "ministere");
					ft.commit();
					getFragmentManager().executePendingTransactions();
				} else if (url.startsWith("@")) {
					String s = url.substring(1);
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					Fragment newFrag = Fragment.instantiate(getActivity(),
							VisiterFragment.class.getName());
					Bundle b = new Bundle();
					b.putString("url", s);
					newFrag.setArguments(b);
					ft.addToBackStack(null);
					ft.replace(R.id.fragment, newFrag, "ministere");
					ft.commit();
					getFragmentManager().executePendingTransactions();
				} else if (url.startsWith("tel")) {
					// replace removes every occurrence of "tel" in the string, not only the
					// prefix.
					String num = url.replace("tel", "");
					Utils.callPhoneNumbers(num, getActivity());
				} else if (url.startsWith("mail")) {
					// substring(4) drops "mail"; the rest goes into the to parameter of a mailto
					// URI with an empty subject and body.
					String s = url.substring(4);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri data = Uri.parse("mailto:" + "?subject=" + "" + "&body=" + "" + "&to=" + s);
					intent.setData(data);
					startActivity(Intent.createChooser(intent,
							getString(R.string.mail)));
				} else {
					// Any other URL is left to the WebView to load, and zoom is switched on for
					// that page.
					ret = false;
					webview.getSettings().setSupportZoom(true);
					webview.getSettings().setBuiltInZoomControls(true);
				}
				return ret;
			}

		};

		webview.setWebViewClient(client);

		webview.setWebChromeClient(chrome);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadDataWithBaseURL(null, html, mime, encoding, null);

		// Zoom stays off for the generated page; it is only switched on when an unhandled link is
		// followed.
		webview.getSettings().setSupportZoom(false);
		webview.getSettings().setBuiltInZoomControls(false);

	
		// Read back after each rebuild, so font_size matches whatever size the settings currently
		// hold.
		font_size = webview.getSettings().getDefaultFontSize();
	}

	private int[] getIDsOrganisation() {
		// Only reached from orgID links, which are only written when listOrganigramme is non-null.
		int[] array = new int[listOrganigramme.size()];
		for (int i = 0; i < listOrganigramme.size(); i++) {
			array[i] = listOrganigramme.get(i).getIdOrganisation();
		}
		return array;
	}

	private void fontSizePlus() {
		font_size++;
		changeFontSize(font_size);
	}

	private void fontSizeMinus() {
		font_size--;
		changeFontSize(font_size);
	}

	private void changeFontSize(int value){
		webview.getSettings().setDefaultFontSize(value);
	}

	/**
	 * isNotBlank is false for null, empty and whitespace-only strings.
	 */
	public boolean isNotEmpty(String string) {
		return StringUtils.isNotBlank(string);
	}

}
