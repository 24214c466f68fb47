/*
 * Shows the entries from NumeroUtilesProvider.getAdresseUtiles in a ListView and, on a tap, dials
 * the entry's electronic reference through Utils.callPhoneNumbers. It also sets the title on the
 * hosting activity's action bar custom view and hides that view's image.
 */
package com.telvifen.mfpma.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.AdressUtilesAdapter;
import com.telvifen.mfpma.contents.NumeroUtilesProvider;
import com.telvifen.mfpma.entities.AdresseUtile;
import com.telvifen.mfpma.utils.Utils;

import java.util.ArrayList;

public class NumerosUtilesFragment extends BaseFragment {

	private ListView list;
	private AdresseUtile adre;
	private ArrayList<AdresseUtile> adress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.numerosutiles, null);

		// The action bar must already carry a custom view containing titleActionBar and
		// imgActionBar for these lookups to find them.
		TextView title = (TextView) getSherlockActivity().getSupportActionBar()
				.getCustomView().findViewById(R.id.titleActionBar);
		title.setText(getString(R.string.numerosutiles));
		title.setVisibility(View.VISIBLE);

		ImageView img = (ImageView) getSherlockActivity().getSupportActionBar()
				.getCustomView().findViewById(R.id.imgActionBar);
		img.setVisibility(View.GONE);

		list = (ListView) view.findViewById(R.id.numero_utiles);

		adress = NumeroUtilesProvider.getAdresseUtiles(getActivity());

		AdressUtilesAdapter adr = new AdressUtilesAdapter(getActivity(),adress);
		list.setAdapter(adr);
		
		// The activity is captured in a final local so the anonymous click listener can use it.
		final FragmentActivity fragAct = getActivity();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view,int pos, long arg3) {
						// The item is taken from the adapter at the tapped position, and its
						// getReferenceElectronique value is passed on as the number to call.
						AdresseUtile adre = (AdresseUtile) adapter.getItemAtPosition(pos);
						String num = adre.getReferenceElectronique();						
						Utils.callPhoneNumbers(num,fragAct);
					}
				});

		return view;
	}

}
