/*
 * Shows, for a whole region or for a single town, one list row per town, each holding the ids of
 * that town's hospitals, academies and delegations. onCreateView reads the type, id and name
 * arguments and loads the towns through DBProvider. For each town it asks OrganisationProvider for
 * the three id lists and passes the resulting items to ProvinceRegionResultatAdapter. The language
 * stored in the AUTH preferences sets the title size and the three category values passed to every
 * lookup.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.ProvinceRegionResultatAdapter;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.contents.OrganisationProvider;
import com.telvifen.mfpma.entities.PrefectureProvinceItem;
import com.telvifen.mfpma.entities.Ville;

import java.util.ArrayList;

public class ProvinceRegionFragment extends BaseFragment {
	private ListView listview;
	private TextView title;
	private int type;
	private int id;
	private ArrayList<Integer> hopitaux, academies, delegations;
	private ArrayList<PrefectureProvinceItem> items;
	private ProvinceRegionResultatAdapter adapter;
	private ArrayList<Ville> villes;
	private String name;
	private int idHopital,idAcademie,idDelegation;
	private  String lang;
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View ret = inflater.inflate(R.layout.servicelocaux_layout, null);
		 listview = (ListView) ret.findViewById(R.id.servicelocaux_list);
		 title = (TextView) ret.findViewById(R.id.servicelocaux_title);
		 // A type of 2 means id is a region; any other value treats id as a single town id.
		 type = getArguments().getInt("type");
		 id = getArguments().getInt("id");
		 name=getArguments().getString("name");
		 //Lang
		 lang = getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr");
			if (lang.equals("ar")) {
				title.setTextSize(22);
			} else {
				title.setTextSize(17);
			}
			// Only "fr" picks 3, 5 and 10. "ar" and any other stored value pick 8, 9 and 11, so
			// "en" gets 8, 9 and 11 with a title size of 17.
			if(lang.equals("fr"))
			{
				idHopital=3;
				idAcademie=5;
				idDelegation=10;
			}
			else
			{
				idHopital=8;
				idAcademie=9;
				idDelegation=11;
			}
		 if (type == 2) {
			 villes = DBProvider.getInstance(getActivity()).getVillesByRegion(id);
			 title.setText(this.name);
		 } else {
			 villes = new ArrayList<Ville>();
			 villes.add(DBProvider.getInstance(getActivity()).getVilleById(id));
			 // For a single town the title is the name of its region, not the name argument.
			 title.setText(DBProvider.getInstance(getActivity()).getRegionDeVille(id));
	 	}
		 hopitaux = new ArrayList<Integer>();
		 academies = new ArrayList<Integer>();
		 delegations =new ArrayList<Integer>();
		 items = new ArrayList<PrefectureProvinceItem>();
		 // Items keep the order of villes, one per town. Each call replaces the three lists with
		 // fresh results for that town.
		 for (int i = 0; i < villes.size(); i++) {
			 int idVille = villes.get(i).getIdVille();
			 String name = villes.get(i).getLibelle();
			 /*get ids of hopitaux */
			hopitaux = OrganisationProvider.getHopitaux(getActivity(), idVille,idHopital);
			/*get ids of academies */
			academies = OrganisationProvider.getAcademies(getActivity(), idVille,idAcademie);
			 /*get ids of delegation */
			delegations = OrganisationProvider.getDelegations(getActivity(), idVille,idDelegation);
		 	items.add(new PrefectureProvinceItem(name, hopitaux, academies, delegations));
		 }
		 adapter = new ProvinceRegionResultatAdapter(items, getActivity());
		 listview.setAdapter(adapter);
		 return ret;
	 }
}
