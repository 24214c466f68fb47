/*
 * Feeds a spinner with either cities (choix == 1) or regions (any other value), each row showing
 * the entry's libelle. The constructor inserts a prompt entry with id 0 at index 0 of the chosen
 * list, so position 0 is the prompt and real entries start at 1. For Arabic the text is
 * right-aligned.
 */
package com.telvifen.mfpma.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Region;
import com.telvifen.mfpma.entities.Ville;

import java.util.ArrayList;

public class ServicesLocauxAdapter extends BaseAdapter {

	private FragmentActivity mActivity;
	private int choix;
	private ArrayList<Region> regions;
	private ArrayList<Ville> villes;

	public ServicesLocauxAdapter(FragmentActivity activity, ArrayList<Ville> villes,ArrayList<Region> regions
			,int choice) {
		mActivity = activity;
		choix = choice;
		// Only the chosen list is stored and mutated, so the other list argument may be null; the
		// caller's own list grows by one entry.
		if (choix == 1) {
			villes.add(0, new Ville(0, mActivity.getString(R.string.provinceitem), 0, ""));
			this.villes = villes;

		} else {
			regions.add(0, new Region(0, mActivity.getString(R.string.regionitem), ""));
			this.regions = regions;
		}
	}

	@Override
	public int getCount() {
		// Every accessor tests choix the same way, so it must match the constructor's choice for
		// the adapter's lifetime.
		return choix == 1 ? villes.size()
				: regions.size();

	}

	@Override
	public Object getItem(int position) {
		return choix == 1 ? villes.get(position)
				: regions.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String title;
		if (choix == 1) {
				title = villes.get(position).getLibelle();
		}
		else { title = regions.get(position).getLibelle();}
		View view = View.inflate(mActivity, R.layout.spinner_item, null);
		TextView tv = (TextView) view.findViewById(R.id.spinner_item_tv);
		tv.setText(title);
		
		// For Arabic, the left padding moves to the right side and top and bottom padding are set
		// to zero.
		if (	mActivity.getSharedPreferences("AUTH", mActivity.MODE_PRIVATE).getString("lang", "fr").equals("ar")){
			tv.setPadding(0, 0, tv.getPaddingLeft(), 0);
			tv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		}
		
		return view;
	}

}
