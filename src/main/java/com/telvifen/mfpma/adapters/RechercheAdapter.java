/*
 * Shows a fixed two-row summary of search results: row 0 gives the procedure count and row 1 the
 * FAQ count, each with its own icon and label. The organisation list is stored by the constructor
 * but no row reads it.
 */
package com.telvifen.mfpma.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.entities.Procedure;

import java.util.List;

public class RechercheAdapter extends BaseAdapter {
	List<Procedure> procedure;
	List<Organisation> organisation;
	List<Faq> faq;
	FragmentActivity mActivity;

	public RechercheAdapter(FragmentActivity activity,
			List<Procedure> list_proce, List<Organisation> list_org,List<Faq> list_faq) {

		procedure = list_proce;
		organisation = list_org;
		mActivity = activity;
		faq= list_faq;
	}

	@Override
	public int getCount() {
		// The row count is fixed and does not depend on the sizes of the lists.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is never reused.
		View view = View.inflate(parent.getContext(), R.layout.recherche, null);

		if (position == 0) {
			ImageView imag=(ImageView) view.findViewById(R.id.image_recherche);
			imag.setImageResource(R.drawable.demarche_recherch);
			
			TextView text = (TextView) view.findViewById(R.id.text_recherche);
			text.setText(R.string.demarche);

			TextView text1 = (TextView) view.findViewById(R.id.count_recherche);
			
			// The count is shown in parentheses, so a list of 3 procedures displays "(3)".
			text1.setText("(" + procedure.size() + ")");
		}

		if (position == 1) {
			ImageView imag=(ImageView) view.findViewById(R.id.image_recherche);
			imag.setImageResource(R.drawable.question_recherch);
			TextView text = (TextView) view.findViewById(R.id.text_recherche);
			text.setText(R.string.faq);
			TextView text1 = (TextView) view.findViewById(R.id.count_recherche);
			text1.setText("(" + faq.size() + ")");
			}
		
		

		return view;
	}

}
