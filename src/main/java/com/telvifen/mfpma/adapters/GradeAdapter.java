/*
 * Shows each Grade as a text row, using the Arabic label when the "AUTH" preferences language is
 * "ar" and the French label otherwise. A new gradeitem view is inflated on every call.
 */
package com.telvifen.mfpma.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Grade;

import java.util.ArrayList;

public class GradeAdapter extends BaseAdapter {

	private ArrayList<Grade> grades;
	private FragmentActivity mActivity;

	public GradeAdapter(FragmentActivity mActivity, ArrayList<Grade> grades) {
		this.grades = grades;
		this.mActivity = mActivity;
	}

	public int getCount() {
		return grades.size();
	}

	public Object getItem(int position) {
		return grades.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Grade grade = (Grade) getItem(position);


		View view = View.inflate(mActivity, R.layout.gradeitem, null);

		TextView name = (TextView) view.findViewById(R.id.gradeAdapterItem);

		// Defaults to "fr" when no language is stored; prefixing "" makes a null label show as the
		// text "null" instead of throwing.
		String lang = mActivity.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE).getString("lang", "fr");
		if (lang.equals("ar"))
			name.setText("" + grade.getLibGradeAr());
		else
			name.setText("" + grade.getLibGradeFr());

		return view;
	}

}
