/*
 * Shows a list of Actualites as rows that each hold a title and a date; the date is formatted by
 * Utils.getFormatedDate using the activity held at construction. setActualites swaps the list
 * reference that getCount, getItem and getView read on every call, and nothing here calls
 * notifyDataSetChanged, so a swapped list appears only once the list view asks the adapter again.
 */
package com.telvifen.mfpma.adapters;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Actualites;
import com.telvifen.mfpma.utils.Utils;

import java.util.List;

public class ActualiteAdapter extends BaseAdapter{

	private List<Actualites> actualites;
	
	private FragmentActivity mActivity;

	public ActualiteAdapter(final FragmentActivity activity, List<Actualites> actualites) {

		this.actualites = actualites;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		
		return actualites.size();
	}

	@Override
	public Object getItem(int position) {
		
		return actualites.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id is just the row index, so it says nothing about which Actualites object sits at
		// that position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so every call inflates a new row; a null root means the parent
		// supplies the layout params when the row is attached.
		View view = View.inflate(parent.getContext(), R.layout.adapter_actualite, null);
		
		Actualites actualite = (Actualites) getItem(position);
		TextView date = (TextView) view.findViewById(R.id.actualiteDate);
		TextView actualiteTitre = (TextView) view.findViewById(R.id.actualite);
		Log.e("Titreeeeeeeee", ""+actualite.getTitre());
		Log.e("datee", ""+actualite.getDate());
		actualiteTitre.setText(actualite.getTitre());
		// Formatting is passed to Utils with mActivity rather than the parent's context.
		date.setText(Utils.getFormatedDate(actualite.getDate(), mActivity));
		
		
		return view;
	}

	public List<Actualites> getActualites() {
		return actualites;
	}

	public void setActualites(List<Actualites> actualites) {
		this.actualites = actualites;
	}

}
