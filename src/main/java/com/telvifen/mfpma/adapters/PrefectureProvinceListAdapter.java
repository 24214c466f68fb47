/*
 * Lists Organisation names. A tap opens MinistereDetailFragment for that organisation in the
 * R.id.fragment container and adds the step to the back stack. Along with the tapped id, it passes
 * the ids of all listed organisations in list order and the title given to the constructor.
 */
package com.telvifen.mfpma.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.fragments.MinistereDetailFragment;

import java.util.ArrayList;

public class PrefectureProvinceListAdapter extends BaseAdapter {

	private FragmentActivity mActivity;
	private ArrayList<Organisation> listOrganisation;
	/**
	 * Forwarded unchanged to the detail fragment under the key "title".
	 */
	private String title;

	public PrefectureProvinceListAdapter(ArrayList<Organisation> list,
			FragmentActivity mActivity, String title) {
		this.mActivity = mActivity;
		this.listOrganisation = list;
		this.title = title;
	}

	public int getCount() {
		return listOrganisation.size();
	}

	public Object getItem(int position) {
		return listOrganisation.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final Organisation organisation = (Organisation) getItem(position);

		// Inflated fresh on every call; convertView is not reused.
		View view = View.inflate(parent.getContext(), R.layout.ministereitem,
				null);

		TextView name = (TextView) view.findViewById(R.id.ministereAdapterItem);

		name.setText(organisation.getNom());

		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
						.beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity,
						MinistereDetailFragment.class.getName());
				// Built at tap time from the current list. For example, organisations with ids 7,
				// 9 and 12 give {7, 9, 12}, and tapping the second one sets "id_organisation" to
				// 9.
				int[] ids_organisations = new int[listOrganisation.size()];
				for (int i = 0; i < listOrganisation.size(); i++) {
					ids_organisations[i] = listOrganisation.get(i)
							.getIdOrganisation();
				}
				Bundle b = new Bundle();
				b.putInt("id_organisation", organisation.getIdOrganisation());
				b.putIntArray("ids_organisation", ids_organisations);
				b.putString("title", title);

				newFrag.setArguments(b);

				ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();
				// Runs the commit at once, so the new fragment is in place by the time the click
				// handler returns.
				mActivity.getSupportFragmentManager()
						.executePendingTransactions();

			}
		});

		return view;
	}

}
