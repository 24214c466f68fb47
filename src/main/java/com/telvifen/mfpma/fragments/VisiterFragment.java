/*
 * Shows a web page in a WebView with a tinted progress bar that follows the load progress. The
 * address comes from the "url" argument. If reading the arguments throws, for example when there
 * are none, a default site is used, chosen by the "lang" preference. With arguments, "site" == 1
 * loads the address directly; any other value loads it inside a full-size iframe built into doc.
 * Any navigation the WebView would make is handed to an external app through ACTION_VIEW.
 */
package com.telvifen.mfpma.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telvifen.mfpma.R;

public class VisiterFragment extends BaseFragment {

	private WebView webview;
	private ProgressBar bar;
	private String url;
	/**
	 * Set only when reading the arguments failed, and then used to skip every later getArguments()
	 * call.
	 */
	private boolean isNull = false;
	private String doc;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.visiter, null);
		webview = (WebView) ret.findViewById(R.id.visiterWebview);
		bar = (ProgressBar) ret.findViewById(R.id.visiter_progress);
		bar.getProgressDrawable().setColorFilter(
				Color.parseColor("#C9B780"), PorterDuff.Mode.SRC_IN);
		try {
			// Returns null rather than throwing when the key is absent, so the fallback branch
			// only runs when the argument bundle itself cannot be read.
			url = getArguments().getString("url");

		} catch (Exception e) {
			isNull = true;
			String lang=getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr");
			if(lang.equals("ar"))
				url="http://www.service-public.ma/ar/web/guest/home";
			else
			url = "http://www.service-public.ma/web/guest/home";
		}
		// Wraps the address in a borderless iframe filling the page; used only when "site" is not
		// 1.
		doc = "<html><head></head><body><iframe src='" + url
				+ "' width='100%' height='100%' style='border: none;'></iframe></body></html>";

		WebChromeClient chrome = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				bar.setProgress(newProgress);
			}

		};
		WebViewClient client = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Opens every link in an external app, and returning true stops the WebView from
				// loading it itself.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));
				startActivity(browserIntent);
				return true;
			}
		};
		webview.setWebViewClient(client);
		webview.setWebChromeClient(chrome);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setBuiltInZoomControls(true);
		
		
		 webview.getSettings().setSupportZoom(true);
		 webview.getSettings().setLoadWithOverviewMode(true);
	        webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	        webview.getSettings().setUseWideViewPort(true);
	        webview.setInitialScale(7);
		if (!isNull)
			if (getArguments().getInt("site") == 1)
				webview.loadUrl(getArguments().getString("url"));
			else
				webview.loadDataWithBaseURL(null, doc, "text/html", "utf-8",
						null);
		else
			webview.loadUrl(url);
		return ret;

	}

}
