/*
 * Shows one procedure from an ordered list of procedure ids as a generated HTML page in a WebView,
 * with previous and next buttons, font size buttons, a share action and a sliding drawer holding
 * call and contact actions. onCreateView reads the arguments and the stored "lang" preference,
 * finds the starting position in ids_procedure, wires the listeners and calls populateWebView.
 * populateWebView builds the page for the current procedure and its FAQs and forms, then installs
 * a WebViewClient that opens digit-only links in FaqDetailFragment and hands any other link to
 * another app. The page's translate link calls the JavaScript bridge, which posts to mHandler to
 * rebuild the page in the other language. The fields procedure, position, langAsked, listFaq and
 * font_size are shared between these paths.
 */
package com.telvifen.mfpma.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.contents.FaqProvider;
import com.telvifen.mfpma.contents.ProceduresProvider;
import com.telvifen.mfpma.contents.RubriqueProvider;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Formulaire;
import com.telvifen.mfpma.entities.Procedure;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.utils.Utils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Covers the JavaScript enabled on the WebView in populateWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProcedureDetailsFragment extends Fragment implements OnClickListener, OnDrawerCloseListener, OnDrawerOpenListener{

	/**
	 * procedure is the entry at position, fetched by id from ids_procedure; procedureOtherLang is
	 * fetched again on every populateWebView call from that procedure's id.
	 */
	private Procedure procedure,procedureOtherLang;
	private Rubrique rubrique;
	private ImageView previous,next,sizeBigger,sizeSmaller, share;
	private TextView rubrique_title;
	private WebView webview;
	private int id_procedure,id_rubrique;
	private int[] ids_procedure;
	/**
	 * Index into ids_procedure; it stays 0 when id_procedure is not in the array.
	 */
	private int position;
	private SlidingDrawer drawer;
	private View view;
	private LinearLayout call,contact;
	/**
	 * Replaced on each render, so getIDsFaq and the FAQ links always refer to the page last
	 * loaded.
	 */
	private ArrayList<Faq> listFaq,listFaqOtherLang;
	private ArrayList<Formulaire> formulaires ;
	private int font_size;
	/**
	 * lang is the stored preference and does not change here; langAsked picks the label language
	 * and is reset to lang whenever the user moves to another procedure.
	 */
	private String lang,langAsked;
	/**
	 * Created on the UI thread so the JavaScript bridge can post page rebuilds back to it.
	 */
	private Handler mHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.proc_details_frag, null);
		
		previous=(ImageView)ret.findViewById(R.id.proc_details_left);
		next=(ImageView)ret.findViewById(R.id.proc_details_right);
		share=(ImageView)ret.findViewById(R.id.proc_details_share);
		sizeBigger=(ImageView)ret.findViewById(R.id.proc_details_big);
		sizeSmaller=(ImageView)ret.findViewById(R.id.proc_details_small);
		rubrique_title=(TextView)ret.findViewById(R.id.proc_details_rubrique_title);
		webview=(WebView)ret.findViewById(R.id.proc_details_proc_view);
		drawer=(SlidingDrawer)ret.findViewById(R.id.drawer);
		
		// getWidthOrHeight(false) gives two thirds of the screen height, e.g. a 1920 px tall
		// screen gives a minimum width of 1280.
		drawer.setMinimumWidth(getWidthOrHeight(false));
		call = (LinearLayout) ret.findViewById(R.id.layoutCall);
		contact = (LinearLayout) ret.findViewById(R.id.layoutContact);
		view=ret.findViewById(R.id.layoutOpacity);
		
		// The language comes from the "AUTH" preferences and is "fr" when none is stored.
		SharedPreferences sp = getActivity().getSharedPreferences("AUTH",
				Context.MODE_PRIVATE);
		lang= sp.getString("lang", "fr");
		langAsked=lang;
		mHandler = new Handler();
		
		drawer.setOnDrawerOpenListener(this);
		drawer.setOnDrawerCloseListener(this);
		view.setOnClickListener(this);
		call.setOnClickListener(this);
		contact.setOnClickListener(this);
		share.setOnClickListener(this);
		
		// ids_procedure must be present, since its length is read below without a null check.
		id_rubrique=getArguments().getInt("id_rubrique");
		id_procedure=getArguments().getInt("id_procedure");
		ids_procedure=getArguments().getIntArray("ids_procedure");
		
		procedure=ProceduresProvider.getProcedure(getActivity(), id_procedure);
		rubrique=RubriqueProvider.getRubrique(getActivity(), id_rubrique);
		// Without a matching rubric the "title" argument is shown instead; the ""+ concatenation
		// turns a null value into the text "null".
		if(rubrique!=null){
			rubrique_title.setText(""+rubrique.getLibelle());
		}
		else rubrique_title.setText(""+getArguments().getString("title"));
		
		// Arabic text gets the WebView's default size plus 5, which populateWebView later copies
		// into font_size.
		if(lang.equals("ar")) webview.getSettings().setDefaultFontSize(webview.getSettings().getDefaultFontSize()+5);
		
		for(int i=0;i<ids_procedure.length;i++){
			if(ids_procedure[i]==id_procedure){
				position=i;
				break;
			}
		}
		
		// Only the images change at the ends of the list; the click listeners below check the
		// bounds themselves.
		if(position==0) previous.setImageResource(R.drawable.precedent_desactive);
	
		if(position==ids_procedure.length-1) next.setImageResource(R.drawable.suivant_desactive);		

		if(ids_procedure.length==1){
			previous.setImageResource(R.drawable.precedent_desactive);
			next.setImageResource(R.drawable.suivant_desactive);
		}
		
		sizeBigger.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				fontSizePlus();
			}
		});
		
		sizeSmaller.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				fontSizeMinus();
			}
		});
		
		previous.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A click at position 0 does nothing, even though the button still accepts clicks.
				if(position-1>=0){
					position--;
					procedure=ProceduresProvider.getProcedure(getActivity(),ids_procedure[position]);
					// Moving to another procedure always returns to the preference language.
					langAsked=lang;
					populateWebView(lang);
					if(position==0) previous.setImageResource(R.drawable.precedent_desactive);		
					if(position<ids_procedure.length-1)	next.setImageResource(R.drawable.suivant);

				}
			}
			
		});
		
		next.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Mirrors the previous button: a click on the last procedure does nothing.
				if(position+1<ids_procedure.length){
					position++;
					procedure=ProceduresProvider.getProcedure(getActivity(),ids_procedure[position]);
					langAsked=lang;
					populateWebView(lang);
					if(position>0 && position<ids_procedure.length) previous.setImageResource(R.drawable.precedent);
					if(position==ids_procedure.length-1) next.setImageResource(R.drawable.suivant_desactive);
				}
			}
			
		});
		
		populateWebView(lang);
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.proc_details_share:
			// Shares as plain text, with the title as subject and the description as body.
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		    sharingIntent.setType("text/plain");
		    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ""+procedure.getLibelle());
		    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ""+procedure.getDescription());
		    startActivity(Intent.createChooser(sharingIntent, "Partager via"));
			break;
		// Tapping the dimmed overlay that is visible while the drawer is open closes the drawer.
		case R.id.layoutOpacity:
			if (drawer.isOpened()) {
				drawer.close();
			}
			break;
		case R.id.layoutContact:
				// Replaces the R.id.fragment container and keeps this fragment on the back stack;
				// executePendingTransactions runs the replacement at once.
				FragmentTransaction ftt = getActivity().getSupportFragmentManager().beginTransaction();
				Fragment poser = Fragment.instantiate(getActivity(), PoserQuestionFragment.class.getName());
				ftt.addToBackStack(null);
				ftt.replace(R.id.fragment, poser, "newFrag");
				ftt.commit();
				getActivity().getSupportFragmentManager().executePendingTransactions();
			break;
		case R.id.layoutCall:
			Utils.callCenter(getActivity());
			break;
		}
	}
	
	
	
	@JavascriptInterface
	public void populateWebView(String choice) {
		// choice equal to lang shows procedure, and any other value shows the other-language
		// version; the shown procedure's place fields must be non-null because replace is called
		// on them.
		procedureOtherLang=ProceduresProvider.getOtherProcedure(getActivity(), procedure.getIdProcedure());
		Procedure shown;
		if(choice.equals(lang)){
			shown=procedure;
		}
		else
			shown=procedureOtherLang;
		
		// FAQs and forms follow the shown procedure's id, so they change with the language.
		listFaq = FaqProvider.getFaqforProcedure(getActivity(), shown.getIdProcedure());
		formulaires = ProceduresProvider.getFormulaire(getActivity(), shown.getIdProcedure());

		Log.e("faq", "" + listFaq.toString());
		
		// Wraps each list item's text in a span so the square bullet keeps the li colour while the
		// text turns black: "<li>x</li>" becomes "<li><span class="licolor">x</span></li>".
		String lieudepot_span=shown.getLieuDeDepot().replace("<li>","<li><span class=\"licolor\">");
		String lieudepot=lieudepot_span.replace("</li>","</span></li>");
		
		String lieudelivrance_span=shown.getLieuDeDelivrance().replace("<li>","<li><span class=\"licolor\">");
		String lieudelivrance=lieudelivrance_span.replace("</li>","</span></li>");
		
		
		String label_demandeur = null,label_document = null,label_frais = null,label_lieudepot = null,label_lieudelivrance = null,
		label_delaitraitement = null,label_dureevalidite = null,label_voixreclamation = null,label_contact = null,
		label_sourceinformation = null,label_faq = null;
			
		// Labels depend on langAsked, not on choice; any value other than "fr" selects the Arabic
		// strings.
		if(langAsked.equals("fr"))
			label_demandeur = getString(R.string.demandeur);
		else
			label_demandeur = getString(R.string.demandeur_ar);
		
		if(langAsked.equals("fr"))
			label_document = getString(R.string.documentsexiges);
		else
			label_document = getString(R.string.documentsexiges_ar);
		
		if(langAsked.equals("fr"))
			label_frais = getString(R.string.frais);
		else
			label_frais = getString(R.string.frais_ar);
		
		if(langAsked.equals("fr"))
			label_lieudepot = getString(R.string.lieudepot);
		else
			label_lieudepot = getString(R.string.lieudepot_ar);
		
		if(langAsked.equals("fr"))
			label_lieudelivrance = getString(R.string.lieudelivrance);
		else
			label_lieudelivrance = getString(R.string.lieudelivrance_ar);
		
		if(langAsked.equals("fr"))
			label_delaitraitement = getString(R.string.delaitraitement);
		else
			label_delaitraitement = getString(R.string.delaitraitement_ar);
		
		if(langAsked.equals("fr"))
			label_dureevalidite = getString(R.string.dureevalidite);
		else
			label_dureevalidite = getString(R.string.dureevalidite_ar);
		
		if(langAsked.equals("fr"))
			label_voixreclamation = getString(R.string.voixreclamation);
		else
			label_voixreclamation = getString(R.string.voixreclamation_ar);
		
		if(langAsked.equals("fr"))
			label_contact = getString(R.string.contact);
		else
			label_contact = getString(R.string.contact_ar);
		
		if(langAsked.equals("fr"))
			label_sourceinformation = getString(R.string.sourceinformation);
		else
			label_sourceinformation = getString(R.string.sourceinformation_ar);
		
		if(langAsked.equals("fr"))
			label_faq = getString(R.string.faq);
		else
			label_faq = getString(R.string.faq_ar);
		
		String mime = "text/html";
		String encoding = "utf-8";
		
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head>");
		sb.append("<script language=javascript type='text/javascript'> ");
		// The function calls the object registered as "jsInterface" below, so both names must stay
		// in step.
		sb.append("function loadOtherLang(){jsInterface.LoadOtherLangProcedure();} </script>");
			sb.append("<style type=\"text/css\">");
				sb.append("h3 { color: #ac2417; } ");
				sb.append("h4 { color: #ac2417; } ");
				sb.append("separator{ display: block;margin-left: auto;margin-right: auto; width:300px; height:2px; }");
				sb.append(" h4.faq{color: #ffffff;}");
				sb.append(" #barre {background-color: #c9b780; }");
				sb.append(" li {list-style-type:square; color: #ac2417;} .licolor{color:#000000;}  ");
				sb.append(" a.licolorfaq{color:#000000;text-decoration:none; } span.translate{ text-decoration:underline; color: #ac2417; }");
				// The Kufi font is loaded from the app assets, which needs the file access enabled
				// on the WebView.
				sb.append(" @font-face {font-family: 'Kufi';src: url('file:///android_asset/fonts/DroidKufi-Regular.ttf');}");
				
				// Only an Arabic page is laid out right to left.
				if(choice.equals("ar")) //rtl
				sb.append(" body{direction: rtl;text-align:justify;font-family: 'Kufi',serif;}");
				else //ltr
				sb.append(" body{text-align:justify;font-family: 'Kufi',serif;}");
				
			sb.append("</style>");
		sb.append("</head><body>");
			sb.append("<h3>"+shown.getLibelle()+"</h3><p>");
			sb.append(shown.getDescription()+"<p>");
			sb.append("<img src=\"file:///android_res/drawable/separateur_shadow.png\" style=\"display: block;margin-left: auto;margin-right: auto; width:300px; height:2px;\"><br>");
			sb.append("<h4>"+label_demandeur+"</h4><p>"+shown.getDemandeur()+"<br><br>");
			sb.append("<h4>"+label_document+"</h4><p>"+shown.getDocumentsExiges().replace("<li>","<li><span class=\"licolor\">"));
				// Each downloadable form is added as a further list item after the required
				// documents, with a link built from its file name and id.
				for(int i=0;i<formulaires.size();i++){
					sb.append("<li>");
					sb.append("<span class=\"licolor\">");
					sb.append("<a "+" href=\"http://www.service-public.ma/mmsp-servicepublic-diffusion-portlet/downloadFile?rootDir=Formulaire&fileName="+formulaires.get(i).getDocument()+"&id="+formulaires.get(i).getIdFormulaire()+"\">"+formulaires.get(i).getLibelle()+"</a>");
					sb.append("</li>");
				}
			sb.append("</p>");
			
			// Optional sections are skipped when their value is null, empty or whitespace only.
			if(isNotEmpty(shown.getFrais())){
				sb.append("<h4>"+label_frais+"</h4><p>"+shown.getFrais()+"<br><br>");
			}
			
			String location="<p id=\"geoportail_link\"><a target=\"_blank\" href=\"http://maps.service-public.ma\"><img height=\"32\" src=\"http://www.service-public.ma/mmsp-servicepublic-diffusion-portlet/html/images/backgrounds/visuels/link_geoportail_icon.png\">"+getString(R.string.comment_rendre)+"</a></p>";
			
			if(isNotEmpty(shown.getLieuDeDepot())){
				// When the place text contains "lyrs" or "pid", the shared location link is left
				// out and only the text is shown.
				if(shown.getLieuDeDepot().contains("lyrs") || shown.getLieuDeDepot().contains("pid"))
					sb.append("<h4>"+label_lieudepot+"</h4><p>"+ lieudepot+"<br><br>");
				else 
					sb.append("<h4>"+label_lieudepot+"</h4><p>"+ lieudepot+"<br><br>"+location);
			}
			
			if(isNotEmpty(shown.getLieuDeDelivrance())){
				if(shown.getLieuDeDelivrance().contains("lyrs") || shown.getLieuDeDelivrance().contains("pid"))
					sb.append("<h4>"+label_lieudelivrance+"</h4><p>"+lieudelivrance+"<br><br>");
				else 
					sb.append("<h4>"+label_lieudelivrance+"</h4><p>"+lieudelivrance+"<br><br>"+location);
			}
			
			if(isNotEmpty(shown.getDelaiDeTraitement())){
				sb.append("<h4>"+label_delaitraitement+"</h4><p>"+shown.getDelaiDeTraitement()+"<br><br>");
			}
			
			if(isNotEmpty(shown.getDureeDeValidite())){
				sb.append("<h4>"+label_dureevalidite+"</h4><p>"+shown.getDureeDeValidite());
			}
			
			if(isNotEmpty(shown.getVoiesDeReclamation())){
				sb.append("<h4>"+label_voixreclamation+"</h4><p>"+shown.getVoiesDeReclamation()+"<br><br>");
			}
			
			if(isNotEmpty(shown.getContact())){
				sb.append("<h4>"+label_contact+"</h4><p>"+shown.getContact()+"<br><br>");
			}
			
			if(isNotEmpty(shown.getSource())){
				sb.append("<h4>"+label_sourceinformation+"</h4><p>"+shown.getSource()+"<br><br>");
			}
			
			// The FAQ heading and list opening are written once, before the first question; the
			// closing ul tag below is written even with no FAQs.
			for(int i=0;i<listFaq.size();i++){
				if(i==0){
					sb.append("<div id=\"barre\">");
						sb.append("<h4 class=\"faq\">"+label_faq+"</h4>");				
					sb.append("</div><p>");
					sb.append("<ul>");
				}
					sb.append("<li>");
						// The href is the bare FAQ id, which shouldOverrideUrlLoading recognises
						// as a link made of digits only and parses back to an int.
						sb.append("<a class=\"licolorfaq\" href="+listFaq.get(i).getIdFaq()+">"+listFaq.get(i).getQuestion()+"</a>");
					sb.append("</li>");
			}
			sb.append("</ul>");
			
			// A French page offers the Arabic version and any other page offers the French one.
			if(choice.equals("fr"))
				sb.append("<span class=\"translate\" onclick=\"javascript:loadOtherLang();\">"+ getString(R.string.version_ar) +"</span>");
			else
				sb.append("<span class=\"translate\" onclick=\"javascript:loadOtherLang();\">"+ getString(R.string.version_fr) +"</span>");
			sb.append("<br><br><br>");
		sb.append("</body></html>");
		
		// Replaces each literal backslash followed by n in the text with a paragraph tag, e.g.
		// "a\nb" stored with a real backslash becomes "a<p>b".
		String html = sb.toString().replace("\\n", "<p>");
		
		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean override;
				// A link made of digits only is an FAQ id; any other link (http, mailto, tel,
				// file) is handed to another app.
				if (url.matches("\\d+")) {
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					Fragment newFrag = Fragment.instantiate(getActivity(),
							FaqDetailFragment.class.getName());
					Bundle b = new Bundle();
					// The clicked id and every FAQ id of the page, in page order, go to the detail
					// fragment.
					b.putInt("id_faq", Integer.parseInt(url));
					b.putInt("id_rubrique", id_rubrique);
					b.putIntArray("ids_faq", getIDsFaq());
					newFrag.setArguments(b);
					ft.addToBackStack(null);
					ft.replace(R.id.fragment, newFrag, "Faq");
					ft.commit();
					getFragmentManager().executePendingTransactions();
					webview.setWebViewClient(this);
					// Returning false lets the WebView carry on with the digit link, while true
					// below stops it from loading links that were handed to another app.
					override = false;
				} else {
					Log.e("urllllll  ", url + " ");
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					// startActivity throws ActivityNotFoundException if no installed app handles
					// the link's scheme.
					startActivity(browserIntent);
					override = true;
				}
				return override;
			}
		};
		
		// JavaScript and the bridge must be set before loading so the translate link works; a new
		// bridge object is registered under the same name on every render.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new JavaScriptInterface(), "jsInterface");
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.setWebViewClient(client);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.loadDataWithBaseURL(null, html, mime, encoding, null);
		
		// Read after the page is set up so the size buttons step from the current size, e.g.
		// default 16 in Arabic becomes 21 and one tap on the bigger button gives 22.
		font_size = webview.getSettings().getDefaultFontSize();
	}
	
	/**
	 * Returns the FAQ ids in the same order as the questions on the page.
	 */
	private int[] getIDsFaq() {
		int[] array = new int[listFaq.size()];
		for (int i = 0; i < listFaq.size(); i++) {
			array[i] = listFaq.get(i).getIdFaq();
		}
		return array;
	}
	
	/**
	 * Each tap changes the size by one, with no upper or lower limit.
	 */
	private void fontSizePlus() {
		font_size = font_size + 1;
		changeFontSize(font_size);
	}
	
	private void fontSizeMinus() {
		font_size = font_size - 1;
		changeFontSize(font_size);
	}
	
	private void changeFontSize(int value) {
		// The setting stays on the WebView, so pages loaded later keep the chosen size.
		webview.getSettings().setDefaultFontSize(value);
	}
	
	public boolean isNotEmpty(final String string) {
		// Null, empty and whitespace-only strings all count as empty.
		return StringUtils.isNotBlank(string);
	}
	
	/**
	 * true returns the full screen width, false two thirds of the height; newer platforms read the
	 * size through getSize and older ones through getWidth and getHeight.
	 */
	@SuppressLint("NewApi")
	public int getWidthOrHeight(boolean choice){
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width=0,height=0,x=0,y=0;
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1){
			Point size = new Point();
			display.getSize(size);
			x=size.x;
			y=size.y;	
			if(choice) return x; else return (int)(y/1.5);
		}
		else{
			width=display.getWidth();
			height=display.getHeight();
			if(choice) return width; else return (int)(height/1.5);
		}
	}
	
	@Override
	public void onDrawerOpened() {
		// The overlay is shown only while the drawer is open, so its taps reach onClick only then.
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onDrawerClosed() {
		view.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Inner class, so its method reaches the fragment's langAsked, mHandler and populateWebView.
	 */
	class JavaScriptInterface {
		
		@JavascriptInterface
	    public void LoadOtherLangProcedure(){
	    	// The bridge is not called on the UI thread, so the rebuild is posted to the
	    	// fragment's handler.
	    	mHandler.post(new Runnable() {
	              @Override
	              public void run() { 
	            	  // Toggles langAsked and renders in that language; with lang "fr", the first
	            	  // tap sets "ar" and, since "ar" differs from lang, shows procedureOtherLang
	            	  // with Arabic labels, and a second tap returns to procedure in French.
	            	  if(langAsked.equals("fr")){
	            		  langAsked="ar";
	            		  populateWebView("ar");
	            	  }
	            	  else{
	            		  langAsked="fr";
	            		  populateWebView("fr");
	            	  }
	            	  
	              }
	        });
	    }
		
	}
	
}
