/*
 * Lists rubriques, each with its label and an icon picked from Utils.getListImageCible by matching
 * rubrique id. Tapping a row opens RubriqueProcedureFaqFragment with the tapped id, the ids of
 * every rubrique in this adapter in list order, and the parent flag given to the constructor. A
 * touch listener tints the row on release, and getView resets it to white on every bind.
 */
package com.telvifen.mfpma.adapters;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.fragments.RubriqueProcedureFaqFragment;
import com.telvifen.mfpma.utils.Utils;

import java.util.List;

public class RubriqueAdapter extends BaseAdapter {

	private List<Rubrique> rubriques;
	private FragmentActivity mActivity;
	/**
	 * Only forwarded to the next fragment as the "parent" argument; nothing in this adapter reads
	 * it.
	 */
	private boolean parentID;

	public RubriqueAdapter(List<Rubrique> list, FragmentActivity activity, boolean parent) {
		rubriques = list;
		mActivity = activity;
		parentID = parent;
	}

	@Override
	public int getCount() {
		return rubriques.size();
	}

	@Override
	public Object getItem(int position) {
		return rubriques.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Rubrique rubrique = (Rubrique) getItem(position);
		if (convertView == null) {
			// Recycled rows are reused, so everything set below has to be reset for the new item.
			convertView = View.inflate(parent.getContext(), R.layout.main_rubrique_item, null);
		}
		
		TextView name = (TextView) convertView.findViewById(R.id.rubriqueMainItem);
		name.setText(rubrique.getLibelle());

		ImageView img = (ImageView) convertView.findViewById(R.id.rubriqueMainImage);

		// The pairs map a rubrique id to a drawable; when several pairs match, the last match
		// wins, and with no match the image view keeps whatever it showed before.
		for (int i = 0; i < Utils.getListImageCible().size(); i++) {
			Pair<Integer, Integer> pair = Utils.getListImageCible().get(i);

			if (pair.first == rubrique.getIdRubrique()) {
				img.setImageResource(pair.second);
			}

		}
		
		// Resets the tint left by the touch listener on a recycled row.
		convertView.setBackgroundColor(Color.WHITE);
		
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#d9cca6"));

				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after the tint.
				return false;
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity, RubriqueProcedureFaqFragment.class.getName());
				// Holds every rubrique id in list order, so the opened fragment receives the whole
				// sibling set as well as the tapped one.
				int array[] = new int[rubriques.size()];
				for (int i = 0; i < rubriques.size(); i++) {
					array[i] = rubriques.get(i).getIdRubrique();
				}
				Bundle b = new Bundle();
				b.putInt("rubrique", rubrique.getIdRubrique());
				b.putIntArray("all_rubriques", array);
				b.putBoolean("parent", parentID);
				newFrag.setArguments(b);
				ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newfrag");
				ft.commit();
				// Runs the replacement at once so the new fragment is in place as soon as onClick
				// returns.
				mActivity.getSupportFragmentManager().executePendingTransactions();
			}

		});

		return convertView;
	}
}
