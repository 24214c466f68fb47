/*
 * Lists Organisation entries in one of two modes set by choix: 1 for ministries, any other value
 * for institutions. Both modes inflate ministereitem and show the name, and both enlarge the text
 * when "lang" in the "AUTH" preferences is "ar". A tap replaces R.id.fragment with
 * MinistereDetailFragment on the back stack. The fragment receives the tapped id, every
 * organisation id in list order, and a title string that depends on the mode.
 */
package com.telvifen.mfpma.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.fragments.MinistereDetailFragment;

import java.util.ArrayList;

public class AnnuaireMinistereAdapter extends BaseAdapter {

	ArrayList<Organisation> listOrganisation;
	FragmentActivity mActivity;
	/**
	 * Picks the row builder in getView; it is fixed at construction.
	 */
	int choix;

	public AnnuaireMinistereAdapter(ArrayList<Organisation> listOrganisation, FragmentActivity activity, int choix) {

		this.mActivity = activity;
		this.listOrganisation = listOrganisation;
		this.choix = choix;

	}

	@Override
	public int getCount() {

		return listOrganisation.size();
	}

	@Override
	public Object getItem(int position) {

		return listOrganisation.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only exactly 1 gives ministry rows; 0, 2 or any other value gives institution rows.
		if (choix == 1)
			return getMinistere(position, convertView, parent);
		else
			return getInstitution(position, convertView, parent);
	}

	/**
	 * Differs from getMinistere only in the title resource and in passing the name to setText
	 * directly.
	 */
	private View getInstitution(int position, View convertView, ViewGroup parent) {
		final Organisation institution = (Organisation) getItem(position);
		View view = View.inflate(parent.getContext(), R.layout.ministereitem, null);
		TextView institutionTitle = (TextView) view.findViewById(R.id.ministereAdapterItem);

		// The name is passed directly, so a null name shows as empty text. getMinistere shows
		// "null" because it concatenates.
		institutionTitle.setText(institution.getNom());

		SharedPreferences preferences = mActivity.getSharedPreferences("AUTH",Context.MODE_PRIVATE);

		String lang = preferences.getString("lang", "fr");

		// The one-argument setTextSize takes scaled pixels. For any language other than "ar", the
		// layout's own size stays.
		if (lang.equals("ar")) {
			institutionTitle.setTextSize(22);
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity, MinistereDetailFragment.class.getName());

				// The id array is built when the row is tapped, so it reflects the list's contents
				// at that moment.
				int[] array = new int[listOrganisation.size()];
				for (int i = 0; i < listOrganisation.size(); i++) {
					array[i] = listOrganisation.get(i).getIdOrganisation();
				}

				Bundle b = new Bundle();
				b.putInt("id_organisation", institution.getIdOrganisation());
				b.putIntArray("ids_organisation", array);
				// The title is read through the activity when the tap happens, so it follows the
				// current locale.
				b.putString("title", mActivity.getString(R.string.institutions));

				newFrag.setArguments(b);

				ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();

				// Makes the replacement take effect at once, not on a later pass of the main
				// looper.
				mActivity.getSupportFragmentManager().executePendingTransactions();
			}
		});

		return view;
	}

	/**
	 * The tap flow matches getInstitution but passes R.string.ministeres as the title.
	 */
	private View getMinistere(int position, View convertView, ViewGroup parent) {
		final Organisation organisation = (Organisation) getItem(position);
		View view = View.inflate(parent.getContext(), R.layout.ministereitem, null);
		TextView ministereTitle = (TextView) view.findViewById(R.id.ministereAdapterItem);

		ministereTitle.setText("" + organisation.getNom());

		SharedPreferences preferences = mActivity.getSharedPreferences("AUTH",Context.MODE_PRIVATE);

		String lang = preferences.getString("lang", "fr");

		if (lang.equals("ar")) {
			ministereTitle.setTextSize(22);
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity, MinistereDetailFragment.class.getName());

				int[] array = new int[listOrganisation.size()];
				for (int i = 0; i < listOrganisation.size(); i++) {
					array[i] = listOrganisation.get(i).getIdOrganisation();
				}

				Bundle b = new Bundle();
				b.putInt("id_organisation", organisation.getIdOrganisation());
				b.putIntArray("ids_organisation", array);
				b.putString("title", mActivity.getString(R.string.ministeres));

				newFrag.setArguments(b);
				ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();

				mActivity.getSupportFragmentManager().executePendingTransactions();
			}
		});
		return view;
	}

}
