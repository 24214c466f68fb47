/*
 * Backs a search-result list with a list of procedures: the count and each item come straight from
 * that list by position, and every row shows one procedure's libelle in the procedureitem layout.
 */
package com.telvifen.mfpma.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Procedure;

import java.util.List;

/**
 * Lists the libelle of each Procedure.
 */
public class RechercheListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so getCount and getItem read the caller's list as it stands
	 * on each call; a null list fails at the first getCount.
	 */
	List<Procedure> procedure;

	FragmentActivity mActivity;

	public RechercheListAdapter(FragmentActivity activity,
			List<Procedure> list_proce) {

		mActivity = activity;
		procedure = list_proce;
	}

	@Override
	public int getCount() {
		return procedure.size();
	}

	@Override
	public Object getItem(int position) {
		return procedure.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a row, not a procedure, and changes
		// meaning when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, so nothing carries over from a recycled view.
		View view = View.inflate(parent.getContext(), R.layout.procedureitem,
				null);
		// getItem returns Object, so the cast is needed; the row text is the procedure's libelle.
		Procedure pro = (Procedure) getItem(position);
		TextView text = (TextView) view.findViewById(R.id.procedureAdapterItem);
		text.setText(pro.getLibelle());
		return view;
	}

}
