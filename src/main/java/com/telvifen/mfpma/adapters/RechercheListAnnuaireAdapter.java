/*
 * Lists organisations by name, inflating the shared procedure row layout and putting each
 * organisation's getNom value into its single text view.
 */
package com.telvifen.mfpma.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Organisation;

import java.util.ArrayList;

public class RechercheListAnnuaireAdapter extends BaseAdapter {

	FragmentActivity mActivity;
	ArrayList<Organisation> organ_List;

	public RechercheListAnnuaireAdapter(FragmentActivity activity,
			ArrayList<Organisation> list) {

		mActivity = activity;
		organ_List = list;
	}

	@Override
	public int getCount() {
		return organ_List.size();
	}

	@Override
	public Object getItem(int position) {
		return organ_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated for every position, whether or not a recycled one is offered.
		View view = View.inflate(parent.getContext(), R.layout.procedureitem,
				null);
		Organisation org = (Organisation) getItem(position);
		TextView text = (TextView) view.findViewById(R.id.procedureAdapterItem);
		text.setText(org.getNom());
		return view;
	}

}
