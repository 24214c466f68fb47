/*
 * Shows the legal terms page in a WebView, in the language stored in preferences. onCreateView
 * sets the action bar title, using the French string for "fr" and the Arabic one otherwise, then
 * starts a background task. The task downloads the HTML for the current language and caches it in
 * those same preferences. If that fails it uses the cached copy, and then a raw resource. The page
 * is loaded into the WebView on the main thread once the task finishes.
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

public class InfosLegalesFragment extends BaseFragment  {
	
	private WebView web;
	private SharedPreferences prefs;
	/**
	 * Set in onCreateView before the task starts. The task uses it for the URL, the cache key and
	 * the choice of raw resource.
	 */
	private String lang;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.infos_frag,null);
		web = (WebView)ret.findViewById(R.id.info_legal);			
		TextView title = (TextView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		prefs =   getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		lang = prefs.getString("lang", "fr");
		if(lang.equals("fr")){
			title.setText(getString(R.string.menu_infoslegales));
		}else{
			title.setText(getString(R.string.menu_infoslegales_ar));
		}
		title.setVisibility(View.VISIBLE);
		ImageView logo = (ImageView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar);
		logo.setVisibility(View.GONE);
		// Started after web is assigned, because onPostExecute loads the page into it.
		new RetreiveInfosTask().execute();
		return ret;
	}
	
	class RetreiveInfosTask extends AsyncTask<String, Void, String> {

		private String page;

		@Override
		protected String doInBackground(String... urls) {

			StringBuffer builder = new StringBuffer();
	 
			try {
				// The URL and the cache key both end in terms_legales_<lang>.html, so each
				// language keeps its own cached copy.
				String url = "http://www.infos-portal.example:8888/webservice/terms_legales_"+lang+".html";
					URLConnection connection = new URL(url)
					.openConnection();
					BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()), 16384);
					String line;
					while ((line = reader.readLine()) != null) {
						// readLine drops the line terminators, so the lines are joined with no
						// separator.
						builder.append(line); 
					}
					reader.close();
					// commit writes synchronously, here on the background thread.
					prefs.edit().putString("terms_legales_"+lang+".html", builder.toString()).commit();
			} catch (Exception e) {	
				e.printStackTrace();
				// null marks the failure, so any partial content read before the error is
				// discarded.
				builder = null;
			}
			

			// Download failed: use the cached copy, then the bundled resource
			if(builder == null){
				builder = new StringBuffer();
				builder.append(prefs.getString("terms_legales_"+lang+".html", ""));
			}
			
			// Reached when no cached copy exists, and also when a download succeeded with an empty
			// body. Any lang other than "fr" selects the Arabic resource.
			if(builder.toString().length() == 0){
				Resources res = getResources();
				InputStream inputStream;
				if(lang.equals("fr"))
					inputStream = res.openRawResource(R.raw.terms_legales);
				else
					inputStream = res.openRawResource(R.raw.terms_legales_ar);
				InputStreamReader inputreader = new InputStreamReader(inputStream);
				BufferedReader buffreader = new BufferedReader(inputreader);
	
				String line;
				try {
					while (( line = buffreader.readLine()) != null) {
						builder.append(line);
					}
					buffreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// page is kept in a field, and onPostExecute reads it instead of its result argument,
			// which holds the same string.
			page = builder.toString();
			return page;
		}
		
		@Override
		protected void onPostExecute(String result) {
			web.loadDataWithBaseURL(null,page, "text/html", "UTF-8", null);
		}
	}
}
