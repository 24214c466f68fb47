/*
 * Lists organisations from OrganisationProvider.getMinisteresInstitutions in a ListView, choosing
 * the query value and the adapter mode from the "choix" argument.
 */
package com.telvifen.mfpma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.AnnuaireMinistereAdapter;
import com.telvifen.mfpma.contents.OrganisationProvider;
import com.telvifen.mfpma.entities.Organisation;

import java.util.ArrayList;

public class MinistereFragment extends BaseFragment {

	private int choix;
	private ListView list;
	private ArrayList<Organisation> listMinistere;
	private ArrayList<Organisation> listInstitutions;
	private AnnuaireMinistereAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View ret = inflater.inflate(R.layout.annuaire_sub_ministere, null);

		list = (ListView) ret.findViewById(R.id.lvAnnuaire);
		choix = getArguments().getInt("choix");
		
		// choix 1 queries with 1 and uses adapter mode 1. Any other value, including a missing
		// argument that reads as 0, queries with 6 and uses mode 2, so only one of the two list
		// fields is set per instance.
		if (choix == 1) {
			listMinistere = OrganisationProvider.getMinisteresInstitutions(getActivity(),1);			
			adapter = new AnnuaireMinistereAdapter(listMinistere,getActivity(), 1);
			list.setAdapter(adapter);
		} else {
			listInstitutions = OrganisationProvider.getMinisteresInstitutions(getActivity(),6);
			adapter = new AnnuaireMinistereAdapter(listInstitutions, getActivity(), 2);			
			list.setAdapter(adapter);
		}
		
		return ret;
	}
}
