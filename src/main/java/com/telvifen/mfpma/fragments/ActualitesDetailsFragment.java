/*
 * Shows one news item in a WebView as generated HTML. Buttons step to the previous or next item,
 * share the title, and make the text larger or smaller. The arguments bundle supplies the first
 * item under des, the list to page through under list, the start index under pos and an id array
 * under IdActualite. The first page is built from des in onCreateView, and every later step
 * rebuilds it from list through afficheView. position is the cursor shared by navigation,
 * rendering and sharing.
 */
package com.telvifen.mfpma.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Actualites;
import com.telvifen.mfpma.utils.Utils;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class ActualitesDetailsFragment extends BaseFragment  implements View.OnClickListener {

	private Actualites act;
	Actualites actualite = new Actualites();
	private int id_act ;
	private WebView web;
	/**
	 * Current default font size of the WebView; it starts from the WebView's own setting and moves
	 * by one on each size click.
	 */
	private int font_size;
	private int[] ids_actualite;
	/**
	 * Index into liste of the item on screen; the share action and afficheView both read it.
	 */
	private int position;
	private ImageView next , previous,share,sizeBigger,sizeSmaller;
	private ArrayList<Actualites> liste;
	private String lang;


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		

		View vue=inflater.inflate(R.layout.actualite_liste, null);
		web = (WebView)  vue.findViewById(R.id.actualite_desc_view);
		previous=  (ImageView) vue.findViewById(R.id.actualite_details_left);
		next=  (ImageView) vue.findViewById(R.id.actualite_details_right);
		share=  (ImageView) vue.findViewById(R.id.actualite_details_share);
		sizeBigger=  (ImageView) vue.findViewById(R.id.actualite_details_big);
		sizeSmaller=  (ImageView) vue.findViewById(R.id.actualite_details_small);
		// Read before the Arabic branch below adds 5, so this counter and the WebView setting stay
		// equal.
		font_size = web.getSettings().getDefaultFontSize();

		// getArguments() must be non-null and hold des, IdActualite, list and pos before the page
		// can be built.
		act = (Actualites) getArguments().getSerializable("des");
		ids_actualite = getArguments().getIntArray("IdActualite");
		liste= (ArrayList<Actualites>) getArguments().getSerializable("list");
		position = getArguments().getInt("pos");

		Log.e("position", ""+position);
		
		share.setOnClickListener(this);
		
		previous.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) 
			{  
				// Stepping back stops at 0. From position 1 it moves to 0, re-renders the page and
				// shows the disabled previous icon. The next icon is re-enabled whenever the new
				// position is below the last index of ids_actualite.
				if (position-1 >= 0 )
				{
					position--;

					afficheView();
					if(position == 0 ) previous.setImageResource(R.drawable.precedent_desactive);
					if(position <(ids_actualite.length -1)) next.setImageResource(R.drawable.suivant);
				}

			} 
		});

		next.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The upper bound is liste.size(). With 3 items, stepping from 1 to 2 enables the
				// previous icon, and because 2 equals size - 1 it shows the disabled next icon.
				if (position+1 < liste.size())
				{
					position++;							
					afficheView();
					if(position > 0 && position < liste.size()) previous.setImageResource(R.drawable.precedent);
					if(position == liste.size()-1 ) next.setImageResource(R.drawable.suivant_desactive);
				}

			}
		});
		
		sizeBigger.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				fontSizePlus();
			
			}
		});
		
		sizeSmaller.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				fontSizeMinus();
			
			}
		});

		// JavaScript is turned on before the page loads.
		web.getSettings().setJavaScriptEnabled(true);

		StringBuilder sb = new StringBuilder();

		sb.append("<html><head><style type=\"text/css\">");
		
		// The img rule centres the separator image and sizes it to 300 by 2 px.
		sb.append("h4 { color: #ac2417; } img{ display: block;margin-left: auto;margin-right: auto; width:300px; height:2px; }");
		
		if(getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr").equals("ar"))
		{
			sb.append(" body{direction: rtl;text-align:justify;}");
			// Arabic text gets a right-to-left body and a font 5 points larger than the WebView
			// default. This increase happens only here, on the first render.
			font_size += 5;
			web.getSettings().setDefaultFontSize(font_size);
		}
		else
		{
			sb.append(" body{text-align:justify;}");
		}

		sb.append("</style></head><body>");
		// The title, the formatted date and the contenu are inserted as raw HTML, so any markup
		// inside them is rendered rather than shown as text.
		sb.append("<p><h4>" + act.getTitre() + "</h4><p>");
		sb.append("<p>" + Utils.getFormatedDate(act.getDate(), getActivity()) + "<p>");
		sb.append("<img src=\"file:///android_res/drawable/separateur_shadow.png\" >");
		sb.append("<p>" + act.getContenu() + "<br><br><br>");
		sb.append("</body></html>");

		String html = sb.toString();

		// In Java source, "\\n" is a backslash followed by n. This therefore turns literal
		// two-character \n sequences in the text into paragraph tags, not real line breaks.
		html = html.replace("\\n", "<p>");

		web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		return vue;

	}

	/**
	 * Each click raises the size by one point and applies it at once; this code sets no upper
	 * limit.
	 */
	private void fontSizePlus()
	{
		font_size++;
		changeFontSize(font_size);

	}
	/**
	 * Each click lowers the size by one point and applies it at once; this code sets no lower
	 * limit.
	 */
	private void fontSizeMinus()
	{
		font_size--;
		changeFontSize(font_size);
	}

	private void changeFontSize(int value)
	{
		web.getSettings().setDefaultFontSize(value);
	}




/**
 * Rebuilds the page for liste.get(position). Unlike the first render, it wraps the date in h4,
 * adds no justify rule and leaves the font size unchanged.
 */
private void afficheView()
{

	web.getSettings().setJavaScriptEnabled(true);

	StringBuilder sb = new StringBuilder();

	sb.append("<html><head><style type=\"text/css\">");
	sb.append("h4 { color: #ac2417; } img{ display: block;margin-left: auto;margin-right: auto; width:300px; height:2px; }");

	if(getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr").equals("ar"))
	{
		sb.append(" body{direction: rtl;}");
	}

	sb.append("</style></head><body>");
	sb.append("<p><h4>" + liste.get(position).getTitre() + "</h4><p>");
	sb.append("<p><h4>" + Utils.getFormatedDate(liste.get(position).getDate(), getActivity()) + "</h4><p>");
	sb.append("<img src=\"file:///android_res/drawable/separateur_shadow.png\" >");
	sb.append("<p>" + liste.get(position).getContenu() + "<br><br><br>");
	sb.append("</body></html>");

	String html = sb.toString();

	html = html.replace("\\n", "<p>");

	web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


}

	/**
	 * Only the share button uses this listener; the other buttons have their own.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.actualite_details_share:
			// Shares the title of the item at position as plain text through a system chooser
			// titled Partager via.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, liste.get(position).getTitre());
			startActivity(Intent.createChooser(sharingIntent, "Partager via"));
			break;

		default:
			break;
		}

	}
	
}
