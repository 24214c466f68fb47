/*
 * Lets the user pick a city (Ville) or a region from two spinners and opens ProvinceRegionFragment
 * for that choice. Both spinners use ServicesLocauxAdapter over the same city and region lists
 * from DBProvider. Mode 1 serves the province spinner and mode 2 the region spinner. Each spinner
 * has its own confirm button, and onClick passes the selected item's id and libelle to
 * openFragment together with the matching type. When the "lang" preference is "ar", the layout is
 * mirrored for right-to-left text before the adapters are attached.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.ServicesLocauxAdapter;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.entities.Region;
import com.telvifen.mfpma.entities.Ville;

import java.util.ArrayList;

public class ServiceLocauxFragment extends BaseFragment implements
		View.OnClickListener {

	private ImageView btProvince, btRegion,selector_one,selector_two;
	private Spinner provinceSpinner, regionSpinner;
	private TextView tvProvince,tvRegion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.annuaire_sub_service, null);
		provinceSpinner = (Spinner) ret.findViewById(R.id.spinnerProvince);
		regionSpinner = (Spinner) ret.findViewById(R.id.spinnerRegion);
		btProvince = (ImageView) ret.findViewById(R.id.btProvince);
		btRegion = (ImageView) ret.findViewById(R.id.btRegion);
		selector_one = (ImageView) ret.findViewById(R.id.spinner_selector_one);
		selector_two = (ImageView) ret.findViewById(R.id.spinner_selector_two);
		tvProvince = (TextView) ret.findViewById(R.id.tvProvince);
		tvRegion = (TextView) ret.findViewById(R.id.tvRegion);
		btProvince.setOnClickListener(this);
		btRegion.setOnClickListener(this);
		// Reads the language from the "AUTH" preferences, defaulting to "fr"; only "ar" changes
		// the layout.
		String lang=getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr");
		
		
		if(lang.equals("ar")){
			tvProvince.setGravity(Gravity.RIGHT|Gravity.CENTER);
			tvRegion.setGravity(Gravity.RIGHT|Gravity.CENTER);
			tvProvince.setTextSize(22);
			tvRegion.setTextSize(22);
			selector_one.setImageResource(R.drawable.selecteur_theme_copy_arabe);
			selector_two.setImageResource(R.drawable.selecteur_theme_copy_arabe);
			// In Arabic the selector images are re-anchored to the left edge of their spinner and
			// stretched to its height, instead of using their layout-defined position.
			RelativeLayout.LayoutParams currentLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			currentLayout.addRule(RelativeLayout.ALIGN_LEFT, R.id.spinnerProvince);
			currentLayout.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.spinnerProvince);
			currentLayout.addRule(RelativeLayout.ALIGN_TOP,R.id.spinnerProvince);
			RelativeLayout.LayoutParams currentLayout2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			currentLayout2.addRule(RelativeLayout.ALIGN_LEFT, R.id.spinnerRegion);
			currentLayout2.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.spinnerRegion);
			currentLayout2.addRule(RelativeLayout.ALIGN_TOP,R.id.spinnerRegion);
			
		
			// Moves the image's existing right padding to the left side and clears the rest,
			// mirroring it to match the left-edge placement.
			selector_one.setPadding(selector_one.getPaddingRight(), 0, 0, 0);
			selector_two.setPadding(selector_two.getPaddingRight(), 0, 0, 0);
			selector_one.setLayoutParams(currentLayout);
			selector_two.setLayoutParams(currentLayout2);
			btProvince.setImageResource(R.drawable.ok_arabe);
			btRegion.setImageResource(R.drawable.ok_arabe);
		}
	
		ArrayList<Ville> villes = DBProvider.getInstance(getActivity())
				.getVilles();
		ArrayList<Region> regions = DBProvider.getInstance(getActivity())
				.getRegions();
		// The same two lists go to both adapters; the last argument, 1 or 2, decides which list a
		// spinner shows.
		ServicesLocauxAdapter provinceAdapter = new ServicesLocauxAdapter(
				getActivity(), villes, regions, 1);
		provinceSpinner.setAdapter(provinceAdapter);
		ServicesLocauxAdapter regionAdapter = new ServicesLocauxAdapter(
				getActivity(), villes, regions, 2);
		regionSpinner.setAdapter(regionAdapter);
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btProvince:
			// Position 0 is not treated as a choice, so the button does nothing until another item
			// is selected. The selected item is cast to Ville, matching the province adapter's
			// mode.
			if (provinceSpinner.getSelectedItemPosition() != 0) {
				int id = ((Ville) provinceSpinner.getSelectedItem())
						.getIdVille();
				String name = ((Ville) provinceSpinner.getSelectedItem())
						.getLibelle();
				openFragment(name, id, 1);
			}
			break;
		case R.id.btRegion:

			if (regionSpinner.getSelectedItemPosition() != 0) {
				int id = ((Region) regionSpinner.getSelectedItem())
						.getIdRegion();
				String name = ((Region) regionSpinner.getSelectedItem())
						.getLibelle();
				openFragment(name, id, 2);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Replaces the activity's R.id.fragment container with ProvinceRegionFragment. The arguments
	 * are "type" (1 for a city, 2 for a region), "id" and "name". The transaction goes on the back
	 * stack and is executed immediately.
	 */
	public void openFragment(String name, int id, int type) {
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		Fragment newFrag = Fragment.instantiate(getActivity(),
				ProvinceRegionFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("id", id);
		bundle.putString("name", name);
		newFrag.setArguments(bundle);
		ft.addToBackStack(null);
		ft.replace(R.id.fragment, newFrag, "newFrag");
		ft.commit();
		getActivity().getSupportFragmentManager().executePendingTransactions();

	}

}
