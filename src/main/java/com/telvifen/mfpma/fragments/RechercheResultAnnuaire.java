/*
 * Lists the directory organisations whose ids arrive in the recherche argument and opens a
 * MinistereDetailFragment for the tapped one. The tapped organisation is sent together with the
 * ids of all results, in list order.
 */
package com.telvifen.mfpma.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.RechercheListAnnuaireAdapter;
import com.telvifen.mfpma.contents.OrganisationProvider;
import com.telvifen.mfpma.entities.Organisation;

import java.util.ArrayList;

public class RechercheResultAnnuaire extends BaseFragment {
	RechercheListAnnuaireAdapter rech ;
	private int[] id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.detail_recherche, null);



		ListView list =(ListView) ret.findViewById(R.id.liste_rechereche_detail);

		//Action Bar
		TextView title = (TextView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		// These views belong to the activity's action bar custom view, so the fragment sets both
		// text and visibility itself instead of relying on their earlier state.
		title.setText(getString(R.string.annuaire));
		title.setVisibility(View.VISIBLE);

		ImageView img = (ImageView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar);
		img.setVisibility(View.GONE);


		id = getArguments().getIntArray("recherche");
		final ArrayList<Organisation> lis_org = OrganisationProvider.getOrganisationByIds(getActivity(), id);
		rech = new RechercheListAnnuaireAdapter(getActivity(),lis_org);
		list.setAdapter(rech);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {



				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				Fragment annuaire = Fragment.instantiate(getActivity(), MinistereDetailFragment.class.getName());

				Bundle arg = new Bundle();
				// The detail screen receives the tapped organisation object, its id, every result
				// id and the results title.
				arg.putSerializable("annuaire", (Organisation) adapter.getItemAtPosition(position));
				arg.putInt("id_organisation", ((Organisation) adapter.getItemAtPosition(position)).getIdOrganisation());
				arg.putIntArray("ids_organisation", getIDsOrganisation(lis_org));
				arg.putString("title",getString(R.string.resultat) );
				
				annuaire.setArguments(arg);

				// The back stack entry lets Back return to this result list.
				// executePendingTransactions then runs the replace at once rather than later on
				// the main thread.
				ft.addToBackStack(null);

				ft.replace(R.id.fragment, annuaire);


				ft.commit();
				getActivity().getSupportFragmentManager().executePendingTransactions();


			}



			// Copies ids in list order. For example, organisations with ids 12, 5 and 8 give {12,
			// 5, 8}, and an empty list gives an empty array.
			private int[] getIDsOrganisation(ArrayList<Organisation> lis_org) {

				int[] array = new int[lis_org.size()];

				for (int i = 0; i < lis_org.size(); i++) {
					array[i] = lis_org.get(i).getIdOrganisation();			

				}

				return array;

			}


		});



		return ret;
	}

}
