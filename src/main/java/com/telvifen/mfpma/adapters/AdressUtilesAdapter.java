/*
 * Shows AdresseUtile entries as rows that hold a title and a reference string. Rows are recycled
 * through convertView.
 */
package com.telvifen.mfpma.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.AdresseUtile;

import java.util.List;

public class AdressUtilesAdapter extends BaseAdapter {

	List<AdresseUtile> adresse_utiles;
	FragmentActivity mActivity;

	public AdressUtilesAdapter(FragmentActivity activity, List<AdresseUtile> list) {

		adresse_utiles = list;
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return adresse_utiles.size();
	}

	@Override
	public Object getItem(int position) {

		return adresse_utiles.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when the list offers none to reuse. Both text views are
		// written on every call, so a reused row never keeps the previous item's text.
		if (convertView == null) {

			convertView = View.inflate(parent.getContext(), R.layout.adress_utiles, null);
		}

		AdresseUtile adre = (AdresseUtile) getItem(position);

		TextView tv = (TextView) convertView.findViewById(R.id.adresseUtiles1);
		TextView adr = (TextView) convertView.findViewById(R.id.adresseUtiles);
		// Concatenating with "" makes a null title display as the text "null".
		tv.setText("" + adre.getIntitule());
		adr.setText(adre.getReferenceElectronique());

		return convertView;

	}

}
