/*
 * Shows the about page for the saved language in a WebView. A background task tries the web
 * service first and stores the HTML in preferences, falls back to that stored copy when the
 * download fails, and to a bundled raw resource when both give nothing. onPostExecute then swaps
 * placeholders for bundled image paths and loads the HTML.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvifen.mfpma.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class AproposFragment extends BaseFragment {

	private WebView web;
	private SharedPreferences prefs;
	private String lang;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.apropos, null);
		TextView title = (TextView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		prefs = getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		lang = prefs.getString("lang", "fr");
		// Only "fr" uses the French title; every other language uses the Arabic one.
		if (lang.equals("fr"))
			title.setText(getString(R.string.menu_apropos));
		else
			title.setText(getString(R.string.menu_apropos_ar));
		title.setVisibility(View.VISIBLE);
		((ImageView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar)).setVisibility(View.GONE);
		web = (WebView) ret.findViewById(R.id.apropos_web_view);
		new RetreiveAboutTask().execute();
		return ret;
	}
	
	class RetreiveAboutTask extends AsyncTask<String, Void, String>{

		private String page;

		@Override
		protected String doInBackground(String... urls) {
			StringBuffer builder = new StringBuffer();
			try {
				String url = "http://www.gov-portal.example:8888/webservice/about_" + lang + ".html";
				URL _url = new URL(url);
				URLConnection connection = _url.openConnection();
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 16 * 1024);
				String line = null;
				while((line = reader.readLine())!=null) {
					builder.append(line);
				}
				reader.close();
				// Each successful download overwrites the cached copy for this language, stored
				// under "about_" plus the language code plus ".html".
				prefs.edit().putString("about_" + lang + ".html", builder.toString()).commit();
			} catch (Exception e){
				e.printStackTrace();
				// A null builder marks the failure so the next step reads the cached copy instead.
				builder = null;
			}
			if (builder == null) {
				builder = new StringBuffer();
				builder.append(prefs.getString("about_" + lang + ".html", ""));
			}
			// Reached when the download failed and nothing is cached (the default is ""), or when
			// the server answered with an empty body, e.g. a zero-length response is cached as ""
			// and the raw resource is shown.
			if (builder.toString().length() == 0) {
        		Resources res = getResources();
            	InputStreamReader inputreader ;
            	InputStream inputStream;
            	// Same rule as the title: "fr" gets about_fr, any other language about_ar.
            	if (lang.equals("fr"))
            		inputStream = res.openRawResource(R.raw.about_fr);
            	else
            		inputStream = res.openRawResource(R.raw.about_ar);
        		inputreader = new InputStreamReader(inputStream);
            	BufferedReader buffreader = new BufferedReader(inputreader);
            	String line;
            	try {
            		while (( line = buffreader.readLine()) != null) 
            			builder.append(line);
            		buffreader.close();
            	} catch (IOException e) {
            		e.printStackTrace();
            	}
            }
			page = builder.toString();
            return page;
		}

		@Override
		protected void onPostExecute(String result) {
			// The placeholders become android_res paths so the WebView loads the app's bundled
			// drawables.
			page = page.replace("{logo}", "android_res/drawable/aproposs.png");
			page = page.replace("{logo_telvifen}", "android_res/drawable/telvifen.png");
			page = page.replace("{separateur}", "android_res/drawable/separateur_shadow.png");
			// No base URL is given; the page is passed as UTF-8 HTML.
			web.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
		}
	}
}
