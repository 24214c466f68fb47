/*
 * Backs the list of FAQ questions found by a search: the count and items come from the given
 * ArrayList by position, and each row is a newly inflated faqitem view showing one question.
 */
package com.telvifen.mfpma.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Faq;

import java.util.ArrayList;

/**
 * Lists the question of each Faq found by a search.
 */
public class RechercheListQuestionAdapter extends BaseAdapter {

	FragmentActivity mActivity;
	ArrayList<Faq> faq_List;

	public RechercheListQuestionAdapter(FragmentActivity activity,
			ArrayList<Faq> list) {

		mActivity = activity;
		// Kept by reference, so every getCount and getItem call reflects the list's current
		// contents.
		faq_List = list;
	}

	@Override
	public int getCount() {
		return faq_List.size();
	}

	@Override
	public Object getItem(int position) {
		return faq_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, as in the other search adapters.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh view per call; convertView is ignored, so no recycled row needs resetting.
		View view = View.inflate(parent.getContext(), R.layout.faqitem,
				null);
		Faq faq = (Faq) getItem(position);
		TextView text = (TextView) view.findViewById(R.id.faqAdapterItem);
		// The empty-string concatenation turns a null question into the text "null" instead of
		// passing null to setText.
		text.setText("" + faq.getQuestion());
		return view;
	}

}
