/*
 * Shows the full details of one recruitment competition (concours) in a WebView and lets the user
 * step through a list of competitions, resize the text and share it. onCreateView reads the
 * selected competition and the ordered id list from the fragment arguments, finds the
 * competition's index in that list and wires the arrow, size and share buttons. populateWebView
 * builds an HTML page from the current `concours` and loads it, and it runs again after each arrow
 * step. `position`, `concours` and `font_size` are shared by the click handlers and the page
 * builder. Links in the page open in VisiterFragment instead of in the WebView.
 */
package com.telvifen.mfpma.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.contents.ConcoursProvider;
import com.telvifen.mfpma.entities.Concours;
import com.telvifen.mfpma.utils.Utils;

import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class ConcoursDetailsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * position is the index of the shown competition in ids_concours, id_concours is the id that
     * was passed in, and font_size is the WebView's current default font size that the size
     * buttons move up or down.
     */
    private int position,id_concours,font_size;
    private TextView title;
    private ImageView next,previous,share,sizeBigger,sizeSmaller;
    private WebView webview;
    private Concours concours;
    /**
     * Ordered ids that the previous and next arrows walk through; each step reloads that
     * competition from ConcoursProvider.
     */
    private int[] ids_concours;
    /**
     * Language code read once from the "AUTH" preferences, with "fr" as the default;
     * populateWebView uses it to choose between French and Arabic details.
     */
    private String lang;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.concours_details, null);

        previous = (ImageView) ret.findViewById(R.id.concours_details_left);
        next = (ImageView) ret.findViewById(R.id.concours_details_right);
        share = (ImageView) ret.findViewById(R.id.concours_details_share);

            sizeBigger = (ImageView) ret.findViewById(R.id.concours_details_big);
            sizeSmaller = (ImageView) ret.findViewById(R.id.concours_details_small);

        webview = (WebView) ret.findViewById(R.id.concours_details_faq_view);
        title = (TextView) ret.findViewById(R.id.concours_details_rubrique_title);
        // The arguments must hold a Serializable "concours", an int array "ids_concours" and a
        // "titre" string; the code reads them with no null check.
        concours = (Concours) getArguments().getSerializable("concours");
        id_concours = concours.getIdConcours();
        lang = getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr");
        ids_concours = getArguments().getIntArray("ids_concours");

        title.setText(getArguments().getString("titre"));
        Log.e("titreeeee",""+getArguments().getString("titre"));
        // For Arabic the title is larger and the WebView default font goes up by 5 points;
        // populateWebView later copies that enlarged size into font_size, so the size buttons step
        // from it.
        if (getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr").equals("ar")) {
            title.setTextSize(22);
            webview.getSettings().setDefaultFontSize(webview.getSettings().getDefaultFontSize()+5);

        } else
            title.setTextSize(17);

        share.setOnClickListener(this);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back is allowed only while an earlier index exists. After the step the
                // back arrow is greyed at index 0, and the forward arrow shows its active image
                // again because a later item now exists.
                if (position - 1 >= 0) {
                    position--;
                    concours = ConcoursProvider.getConcoursById(getActivity() ,ids_concours[position]);
                    populateWebView();
                    if (position == 0)
                        previous.setImageResource(R.drawable.precedent_desactive);
                    if (position < ids_concours.length - 1) {
                        next.setImageResource(R.drawable.suivant);
                    }
                }

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward is allowed only while a later index exists, so position stays
                // within bounds. After the increment position is at least 1, so the back arrow
                // gets its active image again, and reaching the last index greys out the forward
                // arrow.
                if (position + 1 < ids_concours.length) {
                    position++;
                    concours = ConcoursProvider.getConcoursById(getActivity() , ids_concours[position]);
                    populateWebView();

                   if (position > 0 && position < ids_concours.length) {
                        previous.setImageResource(R.drawable.precedent);

                    }
                    if (position == ids_concours.length - 1) {
                        next.setImageResource(R.drawable.suivant_desactive);
                    }

                }
            }
        });

        /*
          FIND POSITION OF CONCOURS IN LIST
         */
        for (int i=0; i<ids_concours.length ; i++){
            // If the id is not in the list, position keeps its default of 0 and the first entry is
            // treated as current for navigation.
            if (ids_concours[i] == id_concours ){
                position = i;
                break;
            }
        }
        // The starting arrow images follow the index. With 5 ids and position 0 only the back
        // arrow is greyed; with position 4 only the forward arrow is greyed; with a single id both
        // are greyed.
        if (position == 0) {
            previous.setImageResource(R.drawable.precedent_desactive);
        }

        if (position == (ids_concours.length-1)){
            next.setImageResource(R.drawable.suivant_desactive);
        }

        if (ids_concours.length == 1){
            previous.setImageResource(R.drawable.precedent_desactive);
            next.setImageResource(R.drawable.suivant_desactive);
        }

        sizeBigger.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                fontSizePlus();
            }
        });

        sizeSmaller.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                fontSizeMinus();
            }
        });

        populateWebView();

        return ret;
    }


    /**
     * Rebuilds the whole page from the current `concours`. The header styles switch the text
     * direction to right-to-left for Arabic. Each field gets a heading and a paragraph only when
     * it passes isNotEmpty. Administration, grade and contact values are HTML-escaped, and dates
     * go through Utils.getFormatedDate. The file names become links, and the finished page is
     * loaded with no base URL.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "SimpleDateFormat" })
	private void populateWebView() {
        String mime = "text/html", encoding = "utf-8";
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat DateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // Google doc
        String URL = "http://docs.google.com/gview?embedded=true&url=http://www.emploi-public.ma/include/_fichier.asp?file=";
        
        // The administration and grade are looked up through ConcoursProvider by the competition
        // id and by the grade code; the other values come straight from the entity.
        String administration 		= ConcoursProvider.getConcoursAdministration(getActivity(), concours.getIdConcours());
        String grade 				= ConcoursProvider.getGradeLibelle(getActivity(), concours.getCodeGrade());
        String nom 					= concours.getNomContact();
        String tel 					= concours.getTelContact();
        String mail 				= concours.getEmailContact();
        String DateAjout 			= concours.getDateAjout();
        String DateDepot			= concours.getDateDepot();
        String DateConcours 		= concours.getDateConcours();
        String DateResultats 		= concours.getDateResultats();
        String FichierArrete 		= concours.getFichierArrete();
        String FichierListeAdmis 	= concours.getFichierListeAdmis();
        String FichierListeAttente 	= concours.getFichierListeAttente();
        String FichierListeConvoques= concours.getFichierListeConvoques();
        String FichierListeDesistement= concours.getFichierListeDesistement();
       
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("<style type=\"text/css\">");
        sb.append("h2,h4,h5 { color: #ac2417; } h3 { color: #ffffff; }");
        sb.append(" li {list-style-type:square; color: #ac2417;} .licolor{color:#000000;}");
        sb.append(" #barre {background-color: #c9b780; } td {vertical-align: middle;}");
        sb.append(" span.title{color: #ac2417;font-size:16px; } ");
        sb.append(" span.value{margin-left:10px;} ");
        sb.append(" td.icone{width:35px;height:35px;align=\"middle\";} ");
        sb.append(" img.icon{width:25px;height:25px;} ");
        sb.append(" img.iconeprofile{width:90px;height:auto;} ");
        sb.append(" img.separateur{ display: block;margin-left: auto;margin-right: auto; width:300px; height:2px; } ");
        sb.append(" #barredeplier {background-color: #c9b780; height:25px; }");
        sb.append(" table.profil{align=\"middle\";}");
        sb.append(" a.deplier{color:#ffffff;text-decoration:none; vertical-align: middle;}");
        sb.append(" a{color:#000000; text-decoration:none;}");
        sb.append(" a.licolortel{color:#3ABAFF; text-decoration:none;}");
        sb.append(" a.siteinternet{color:#000000; text-decoration:none;}");
        // Reads the language preference again rather than the cached `lang`, so the direction
        // follows the preference value at build time.
        if (getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr").equals("ar"))
            sb.append(" body{direction: rtl;}");
        else
            sb.append(" body{direction: ltr;}");

        sb.append(" </style></head><body>");
                
       
        	if (isNotEmpty(administration)) {
        		sb.append("<h4>" + getString(R.string.admin_org) + "</h4><p>" + StringEscapeUtils.escapeHtml4(administration));
        	}
        	if (isNotEmpty(grade)) {
        		sb.append("<h4>" + getString(R.string.grade) + "</h4><p>" + StringEscapeUtils.escapeHtml4(grade));
        	}
        	if (isNotEmpty("" + concours.getNbPostes())) {
        		sb.append("<h4>" + getString(R.string.nbrposte) + "</h4><p>" + concours.getNbPostes());
            }
        	if (isNotEmpty(DateAjout)){
        		sb.append("<h4>" + getString(R.string.datepublication) + "</h4><p>" + Utils.getFormatedDate(DateAjout, getActivity()));
        	}
        	if (isNotEmpty(DateDepot)) {
        		sb.append("<h4>" + getString(R.string.delaidepot) + "</h4><p>" + Utils.getFormatedDate(DateDepot, getActivity()));
        	}
        	if (isNotEmpty(DateConcours)) {
        		sb.append("<h4>" + getString(R.string.dateconcours) + "</h4><p>" + Utils.getFormatedDate(DateConcours, getActivity()));
        	}
        	if (isNotEmpty(DateResultats)) {
        		sb.append("<h4>" + getString(R.string.dateresultats) + "</h4><p>" + Utils.getFormatedDate(DateResultats, getActivity()));
        	}
        	
        	// French details are used only when lang is exactly "fr"; every other value, "ar"
        	// included, shows the Arabic details.
        	if (lang.equals("fr")) {
        		if (isNotEmpty(concours.getDetailsFr())) {
        			sb.append("<h4>" + getString(R.string.infosupp) + "</h4><p>" + concours.getDetailsFr());
        		}
        	} else {
        		if (isNotEmpty(concours.getDetailsAr())) {
        			sb.append("<h4>" + getString(R.string.infosupp) + "</h4><p>" + concours.getDetailsAr());
        		}
        	}        	
        	// The contact section appears if at least one of name, phone or mail is non-blank and
        	// has no '*'. Each entry is then shown under the same rule. For example, a name of
        	// "***" and a phone of "0612" give the heading plus only the phone.
        	if (isNotEmptyWithoutStars(nom) || isNotEmptyWithoutStars(tel) || isNotEmptyWithoutStars(mail)) {
        		sb.append("<h4>" + getString(R.string.plusdinfos) + "</h4><p>");
        		if (isNotEmpty(nom) && !nom.contains("*")) {
        			sb.append("<h5>" + getString(R.string.concoursnom) + " : </h5>" + StringEscapeUtils.escapeHtml4(nom) + "<p>");
        		}
        		if (isNotEmpty(tel) && !tel.contains("*")) {
        			sb.append("<h5>" + getString(R.string.concourstel) + " : </h5>" + StringEscapeUtils.escapeHtml4(tel) + "<p>");
        		}
        		if (isNotEmpty(mail) && !mail.contains("*")) {
        			sb.append("<h5>" + getString(R.string.concoursmail) + " : </h5>" + StringEscapeUtils.escapeHtml4(mail) + "<p>");
        		}
        	}  

        // The document block appears if any file field passes isNotEmpty. Each row is also skipped
        // when the value is the literal text "null". The file name is appended to the viewer URL,
        // and the result is HTML-escaped because it sits inside an href attribute.
        if (isNotEmpty(FichierArrete) || isNotEmpty(FichierListeAdmis) || isNotEmpty(FichierListeAttente) || isNotEmpty(FichierListeConvoques) || isNotEmpty(FichierListeDesistement)) {
        	sb.append("<p><img class=\"separateur\" src=\"file:///android_res/drawable/separateur_shadow.png\" ><p>");
            sb.append("<table>");
            if (isNotEmpty(FichierArrete) && !"null".equals(FichierArrete)) {
            	sb.append("<tr><td><img class=\"icon\" src=\"file:///android_res/drawable/pdf.png\" ></td>");
            	sb.append("<td><a href=\"" + StringEscapeUtils.escapeHtml4(URL + FichierArrete) + "\" >" + getString(R.string.fichiersarrete) + "</a></td></tr>");
            }
            if (isNotEmpty(FichierListeAdmis) && !"null".equals(FichierListeAdmis)) {
            	sb.append("<tr><td><img class=\"icon\" src=\"file:///android_res/drawable/pdf.png\" ></td>");
            	sb.append("<td><a href=\"" + StringEscapeUtils.escapeHtml4(URL + FichierListeAdmis) + "\" >" + getString(R.string.fichierslisteadmis) + "</a></td></tr>");
            }
            if (isNotEmpty(FichierListeAttente) && !"null".equals(FichierListeAttente)) {
            	sb.append("<tr><td><img class=\"icon\" src=\"file:///android_res/drawable/pdf.png\" ></td>");
            	sb.append("<td><a href=\"" + StringEscapeUtils.escapeHtml4(URL + FichierListeAttente) + "\" >" + getString(R.string.fichierslisteattente) + "</a></td></tr>");
            }
            if (isNotEmpty(FichierListeConvoques) && !"null".equals(FichierListeConvoques)) {
            	sb.append("<tr><td><img class=\"icon\" src=\"file:///android_res/drawable/pdf.png\" ></td>");
            	sb.append("<td><a href=\"" + StringEscapeUtils.escapeHtml4(URL + FichierListeConvoques) + "\" >" + getString(R.string.fichierslisteconvoque) + "</a></td></tr>");
            }
            if (isNotEmpty(FichierListeDesistement) && !"null".equals(FichierListeDesistement)) {
            	sb.append("<tr><td><img class=\"icon\" src=\"file:///android_res/drawable/pdf.png\" ></td>");
            	sb.append("<td><a href=\"" + StringEscapeUtils.escapeHtml4(URL + FichierListeDesistement) + "\" >" + getString(R.string.fichierslistedesistement) + "</a></td></tr>");
            }
            sb.append("</table>");
        }
        sb.append("<p><img class=\"separateur\" src=\"file:///android_res/drawable/separateur_shadow.png\" ><p>");
        sb.append("<tr><td><img  style='position:relative;bottom:-5px' class=\"icon\" src=\"file:///android_res/drawable/globe.png\" ></td>");
        sb.append("<td><a  style='margin-left: 10px' href=\"http://www.emploi-public.ma\">"+getString(R.string.visiteremploi)+"</a></td></tr>");
        sb.append("</body></html>");

		// Turns each literal backslash-n pair in the text into a paragraph tag and removes each
		// literal backslash-r pair; real newline characters are left as they are.
		String html = sb.toString().replace("\\n", "<p>").replace("\\r", "");

        // Every link click is caught here, and returning true stops the WebView from loading it.
        // The URL goes to a new VisiterFragment that replaces R.id.fragment and is added to the
        // back stack. A leading "@" is removed and also sets "site" to 1.
        // executePendingTransactions makes the replacement happen at once.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment newFrag = Fragment.instantiate(getActivity(), VisiterFragment.class.getName());
               Bundle b = new Bundle();
                if(url.startsWith("@")){
                	b.putInt("site", 1);
                	url = url.substring(1);
                }
                b.putString("url", url);
                newFrag.setArguments(b);
                ft.addToBackStack(null);

                ft.replace(R.id.fragment, newFrag, "Faq");
                ft.commit();
                getFragmentManager().executePendingTransactions();
                return true;
            }
        };
        
        webview.setWebViewClient(webViewClient);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadDataWithBaseURL(null, html, mime, encoding, null);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(false);
        // font_size is set again from the WebView's default each time the page is rebuilt, so
        // later size clicks step from the current setting.
        font_size = webview.getSettings().getDefaultFontSize() ;
        webview.getSettings().setLoadWithOverviewMode(true);
    }
    
    /**
     * Each press changes the default font size by one point; no upper or lower limit is checked.
     */
    private void fontSizePlus(){
        font_size++;
        changeFontSize(font_size);
    }

    private void fontSizeMinus(){
        font_size--;
        changeFontSize(font_size);
    }

    private void changeFontSize(int value){
        webview.getSettings().setDefaultFontSize(value);
    }

  /**
   * True for a string that is non-null and not whitespace-only, unless it is exactly "<null>".
   */
  public boolean isNotEmpty(String string) {
        return StringUtils.isNotBlank(string) && !string.equals("<null>");
    }

    /**
     * Like isNotEmpty, but any '*' in the value counts as empty, while "<null>" counts as present.
     */
    public boolean isNotEmptyWithoutStars(String string) {
        return StringUtils.isNotBlank(string) && !string.contains("*");
    }

    /**
     * Only the share button is routed here. It sends the competition's action value as plain text
     * through the system chooser, and the empty-string concatenation makes that extra a String.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.concours_details_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,concours.getAction()+"");
                startActivity(Intent.createChooser(sharingIntent, "Partager via"));
                break;

        }
    }
}
