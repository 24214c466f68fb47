/*
 * Shows one FAQ entry as generated HTML in a WebView and lets the user step through the sibling
 * entries whose ids arrive in the ids_faq argument. onCreateView binds the views, reads the
 * arguments, finds the current index, wires the listeners and renders once through
 * populateWebView. The previous and next handlers move position, reload faq and render again.
 * Fields position, faq and font_size are shared by these handlers. font_size is re-read from the
 * WebView settings after every render, so the size buttons count from whatever the settings
 * currently hold. The contact links at the bottom open the question form or place a call.
 */
package com.telvifen.mfpma.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.contents.FaqProvider;
import com.telvifen.mfpma.contents.RubriqueProvider;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.utils.Utils;

public class FaqDetailFragment extends Fragment implements OnClickListener{

	/**
	 * position is the index of the displayed entry within ids_faq, and it selects which id the
	 * previous and next handlers load.
	 */
	private int id_faq,id_rubrique,position;
	private int[] ids_faq;
	private Faq faq;
	/**
	 * Mirrors the WebView's default font size, and each size button moves it by one point.
	 */
	private int font_size;
	private WebView webview;
	private ImageView previous,next,share,sizeBigger,sizeSmaller;
	private RelativeLayout question_mail,question_tel;
	private TextView rubrique_title,nousecrire,appelerle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		View ret = inflater.inflate(R.layout.faq_details_frag, null);
		
		previous = (ImageView)ret.findViewById(R.id.faq_details_left);
		next = (ImageView)ret.findViewById(R.id.faq_details_right);
		share = (ImageView)ret.findViewById(R.id.faq_details_share);
		sizeBigger = (ImageView)ret.findViewById(R.id.faq_details_big);
		sizeSmaller = (ImageView)ret.findViewById(R.id.faq_details_small);
		question_mail = (RelativeLayout)ret.findViewById(R.id.faq_goto_form);
		question_tel = (RelativeLayout)ret.findViewById(R.id.faq_goto_call);
		webview = (WebView)ret.findViewById(R.id.faq_details_faq_view);
		rubrique_title = (TextView)ret.findViewById(R.id.faq_details_rubrique_title);
		nousecrire = (TextView)ret.findViewById(R.id.question_txt_nousecrire);
		appelerle = (TextView)ret.findViewById(R.id.question_txt_appeler);
		question_mail.setOnClickListener(this);
		question_tel.setOnClickListener(this);
		share.setOnClickListener(this);
		
		// getArguments() must be non-null and must carry ids_faq, because the search below reads
		// ids_faq.length.
		id_rubrique = getArguments().getInt("id_rubrique");
		id_faq = getArguments().getInt("id_faq");
		ids_faq = getArguments().getIntArray("ids_faq");
		
		faq = FaqProvider.getFaq(getActivity(), id_faq);
	    Rubrique rubrique = RubriqueProvider.getRubrique(getActivity(), id_rubrique);
	    // Language-specific sizing only happens when the rubrique is found. Otherwise the title
	    // comes from the "title" argument and all sizes stay as laid out.
	    if(rubrique != null){
	    	rubrique_title.setText(rubrique.getLibelle());
	    	SharedPreferences pref =  getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
			String lang = pref.getString("lang", "fr");	
			if(lang.equals("ar")){
				nousecrire.setTextSize(17);
				appelerle.setTextSize(17);
				// Arabic text gets five points over the WebView's current default, e.g. 16 becomes
				// 21, and populateWebView later copies that value into font_size.
				webview.getSettings().setDefaultFontSize(webview.getSettings().getDefaultFontSize()+5);
			}else{
				rubrique_title.setTextSize(17);
				nousecrire.setTextSize(15);
				appelerle.setTextSize(15);
			}
	    }else{
	    	rubrique_title.setText(getArguments().getString("title"));
	    }
	    	
		// Linear search for the index of id_faq. With ids_faq {4, 9, 12} and id_faq 9, position
		// becomes 1. If the id is absent, position keeps its prior value, which is 0 on a fresh
		// instance.
		for(int i = 0 ; i < ids_faq.length ; i++){
			if(ids_faq[i] == id_faq){
				position = i;
				break;
			}
		}
		// The arrows only swap images and stay clickable, so the click handlers do their own
		// bounds checks.
		if(position == 0 ) previous.setImageResource(R.drawable.precedent_desactive);
		if(position == ids_faq.length-1) next.setImageResource(R.drawable.suivant_desactive);		
		if(ids_faq.length == 1){
			previous.setImageResource(R.drawable.precedent_desactive);
			next.setImageResource(R.drawable.suivant_desactive);
		}
		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard keeps position at or above 0, so a tap on the first entry does
				// nothing. A step back from the last entry re-enables next.
				if((position-1) >= 0){
					position--;				
					faq = FaqProvider.getFaq(getActivity(), ids_faq[position]);
					populateWebView();						
					if(position == 0)
						previous.setImageResource(R.drawable.precedent_desactive);
					if(position < ids_faq.length-1)
						next.setImageResource(R.drawable.suivant);
				}				
			}
		});
		
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if((position+1) < ids_faq.length){
					position++;
					faq = FaqProvider.getFaq(getActivity(), ids_faq[position]);
					populateWebView();
					// Both conditions hold after the guarded increment, so previous is re-enabled
					// on every forward step.
					if(position > 0 && position < ids_faq.length)
						previous.setImageResource(R.drawable.precedent);
					if(position == (ids_faq.length-1))
						next.setImageResource(R.drawable.suivant_desactive);
				}
			}
		});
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
		populateWebView();
	    return ret; 
	}
	
	/**
	 * Builds the page from faq's question and answer: a red h4 heading, a centered separator image
	 * from the app's drawables, and justified body text that runs right-to-left for Arabic. faq
	 * must be set before this is called.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void populateWebView(){
		String mime ="text/html";
		String encoding ="utf-8";
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><style type=\"text/css\">");
		sb.append("h4 { color: #ac2417; } img{ display: block;margin-left: auto;margin-right: auto; width:300px; height:2px; }");
		SharedPreferences pref =  getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = pref.getString("lang", "fr");	
		if(lang.equals("ar")){
			sb.append(" body{direction: rtl;text-align:justify;}");
		}else{
			sb.append(" body{text-align:justify;}");
		}
		sb.append("</style></head><body>");
		sb.append("<p><h4>"+faq.getQuestion()+"</h4><p>");
		sb.append("<img src=\"file:///android_res/drawable/separateur_shadow.png\" >");
		sb.append("<p>"+faq.getReponse()+"<br><br><br>");
		sb.append("</body></html>");
		// Replaces the two-character sequence backslash-n, not a real newline, with a paragraph
		// tag. Stored text "a\nb" becomes "a<p>b".
		String html = sb.toString().replace("\\n","<p>");
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadDataWithBaseURL(null, html, mime, encoding, null);
	    // The settings outlive each render, so a size chosen on one entry carries over to the
	    // next. Reading it back keeps later taps counting from the current size.
	    font_size = webview.getSettings().getDefaultFontSize();
	}
	
	/**
	 * Each tap changes the size by one point, e.g. 21 to 22, with no bound applied here.
	 */
	private void fontSizePlus(){
		font_size++;
		changeFontSize(font_size);
    }

    private void fontSizeMinus(){
    	font_size--;
    	changeFontSize(font_size);
    }
    
    private void changeFontSize(int value)
    {
    	webview.getSettings().setDefaultFontSize(value);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.faq_details_share:
				 Intent sharingIntent = new Intent(Intent.ACTION_SEND);  
				  sharingIntent.setType("text/plain");  
				  // The question goes in as the subject and the answer as the body, both as plain
				  // text.
				  sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ""+faq.getQuestion());  
				  sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ""+faq.getReponse());  
				  startActivity(Intent.createChooser(sharingIntent,"Partager via"));  
				break;
			case R.id.faq_goto_form:
				// Replaces the activity's R.id.fragment container with the question form and adds
				// the change to the back stack, so Back returns to this entry.
				FragmentTransaction ftt = getActivity().getSupportFragmentManager().beginTransaction();
				Fragment poser = Fragment.instantiate(getActivity(), PoserQuestionFragment.class.getName());
			    ftt.addToBackStack(null) ;
			    ftt.replace(R.id.fragment, poser, "newFrag");
			    ftt.commit();
			    // Forces the committed replace to run now instead of on a later pass of the main
			    // loop.
			    getActivity().getSupportFragmentManager().executePendingTransactions();
				break;
			case R.id.faq_goto_call:
				Utils.callCenter(getActivity());
				break;
		}
		
	}
}
