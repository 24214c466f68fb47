/*
 * Builds one list row per Concours, reusing the recycled row view when one is passed in and
 * otherwise inflating concoursitem. Each row shows the formatted date added and a title made of
 * the action, a grade label and the number of posts. The grade label comes from ConcoursProvider
 * when a grade code exists, or else from the post name in the language stored in the "AUTH"
 * preferences. setList replaces the list reference that getCount, getItem and getView read.
 */
package com.telvifen.mfpma.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.contents.ConcoursProvider;
import com.telvifen.mfpma.entities.Concours;
import com.telvifen.mfpma.utils.Utils;

import java.util.ArrayList;

public class ConcoursAdapter extends BaseAdapter {

	private FragmentActivity mActivity;
	private boolean actions = false;
	private ArrayList<Concours> list;

	public ConcoursAdapter(ArrayList<Concours> list, FragmentActivity mActivity) {
		this.list = list;
		this.mActivity = mActivity;
	}

	public ConcoursAdapter(ArrayList<Concours> list, boolean action,
			FragmentActivity mActivity) {
		this.list = list;
		this.mActivity = mActivity;
		actions = action;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Concours concours = (Concours) getItem(position);

		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.concoursitem, null);
		}

		TextView name = (TextView) convertView
				.findViewById(R.id.concoursAdapterItem);
		TextView date = (TextView) convertView
				.findViewById(R.id.concoursAdapterItemDate);

		// The language is read on every row and defaults to "fr"; only the value "ar" changes how
		// the row is rendered.
		String lang = mActivity.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE).getString("lang", "fr");

		// Arabic rows get a larger title text size of 22.
		if (lang.equals("ar"))
			name.setTextSize(22);

		date.setText(Utils.getFormatedDate(concours.getDateAjout(), mActivity));
		String gradeTitle;

		// A non-empty grade code takes precedence; a null or empty code falls back to the post
		// name in the current language.
		if (concours.getCodeGrade() != null && concours.getCodeGrade().length() > 0) {
			gradeTitle = ConcoursProvider.getGradeLibelle(mActivity,concours.getCodeGrade());
		}else{

			if(lang.equals("ar"))
				gradeTitle = concours.getNomPosteAr();
			else
				gradeTitle = concours.getNomPosteFr();
		}
		// For example, action A, grade label G and 3 posts give the text "A G (3 " followed by the
		// poste string and ")".
		name.setText(concours.getAction()+" "+gradeTitle+" "+ "("	+ concours.getNbPostes() + " "+mActivity.getString(R.string.poste)+")");

		return convertView;
	}

	public ArrayList<Concours> getList() {
		return list;
	}

	public void setList(ArrayList<Concours> list) {
		this.list = list;
	}

}
