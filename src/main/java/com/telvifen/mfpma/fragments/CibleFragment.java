/*
 * Shows a horizontal strip of targets read from the database, headed by pseudo-target 1000 for all
 * themes, and below it a list of rubrics. Tapping a target highlights its label, scrolls the strip
 * toward it and fills the list with that target's rubrics, or with every rubric for 1000, sorted
 * by their order field. A simulated click on 1000 at the end of onCreateView selects all themes
 * when the screen opens.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.RubriqueAdapter;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.contents.RubriqueProvider;
import com.telvifen.mfpma.entities.Cible;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.utils.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CibleFragment extends BaseFragment {
	private ListView lv;
	private ArrayList<Cible> list;
	private SharedPreferences prefers;
	private String lang;
	private LinearLayout lvcibles;
	private ScrollView scrollView;
	private ImageView scroll_droit,scroll_gauche;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.cible_frag, null);
		lv=(ListView)ret.findViewById(R.id.listRubriques);
		lvcibles = (LinearLayout) ret.findViewById(R.id.listCibles);
		scrollView = (ScrollView) ret.findViewById(R.id.horizontalScrollView1);
		scroll_droit = (ImageView) ret.findViewById(R.id.cible_droit);
		scroll_gauche = (ImageView) ret.findViewById(R.id.cible_gauche);
		TextView title = (TextView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		title.setText(getString(R.string.procedure));
		title.setVisibility(View.VISIBLE);
		((ImageView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar)).setVisibility(View.GONE);
		prefers = getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		lang = prefers.getString("lang", "fr");
		list = DBProvider.getInstance(getActivity()).getCibles();
		String touslesthemes=getString(R.string.touslesthemes);
		
		// Pseudo-target 1000 stands for "all themes" and is always first
		list.add(0, new Cible(1000, touslesthemes, 1, "fr"));
		for (int i=0; i< list.size(); i++){
			View vCible = inflater.inflate(R.layout.titre_cible, null, false);
			TextView cible = (TextView) vCible.findViewById(R.id.titre_cible);
			// The row is tagged with the Integer id so findViewWithTag(1000) can find the
			// all-themes entry, and the label gets a "text:" prefix so the two tags never match
			// each other; target ids must be unique and differ from 1000 for these lookups to hit
			// the right view.
			vCible.setTag(list.get(i).getIdCible());
			cible.setText(list.get(i).getLibelle());
			cible.setTag("text:"+list.get(i).getIdCible());
			final int idCible = list.get(i).getIdCible();
			vCible.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every label is reset to the grey unselected look before the tapped one is
					// highlighted.
					for (int j=0; j<list.size();j++){
						TextView tv = (TextView) lvcibles.findViewWithTag("text:"+list.get(j).getIdCible());
						tv.setTextColor(Color.parseColor("#979797"));
						tv.setBackgroundColor(Color.parseColor("#dedede"));
					}
					TextView tv = (TextView) lvcibles.findViewWithTag("text:"+idCible);
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setBackgroundResource(R.drawable.top_bar_selected);
					// Position and width are read at tap time and captured for the delayed scroll.
					final int vLeft = v.getLeft();
					final int vRight = v.getRight();
					final int width = v.getWidth();
					if (idCible != 1000){
						scrollView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// Centres on the tapped label's midpoint minus its width: left
								// 300, right 400 and width 100 give x = 350 - 100 = 250.
								scrollView.smoothScrollTo((vLeft+vRight)/2-width, v.getTop());
								}
							},100);
					}
					else {
						scrollView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								scrollView.smoothScrollTo(0,0);
								}
							},100);
					}
					lv.setAdapter(null);
					if (idCible==1000){
						// Id 1000 lists every rubric in the database; any other id lists only the
						// rubrics of that target.
						ArrayList<Rubrique> rubriques = DBProvider.getInstance(getActivity()).getRubriques();
						Collections.sort(rubriques, new RubriqueComparator());
						RubriqueAdapter adapter = new RubriqueAdapter(rubriques, getActivity(), true);
						lv.setAdapter(adapter);
					}
					else {
						ArrayList<Rubrique> rubriques = RubriqueProvider.getRubriquesOfCible(getActivity(), idCible);
						Collections.sort(rubriques, new RubriqueComparator());
						RubriqueAdapter adapter = new RubriqueAdapter(rubriques, getActivity(), true);
						lv.setAdapter(adapter);
					}
				}
			});
			lvcibles.addView(vCible);
		}
		scrollView.setImageRightLeft(scroll_droit,scroll_gauche,lvcibles);
		// Simulates a tap on the all-themes entry so the highlight and the list are filled when
		// the screen first shows.
		ret.findViewWithTag(1000).performClick();
		return ret;
	}
	
	public class RubriqueComparator implements Comparator<Rubrique> {

		@Override
		public int compare(Rubrique left, Rubrique right) {
			// Ascending by ordre; equal values return 0, and since Collections.sort is stable they
			// keep their original order.
			return left.getOrdre() < right.getOrdre() ? -1 : (left.getOrdre() == right.getOrdre() ? 0 : 1);
		}
		
	}
}
