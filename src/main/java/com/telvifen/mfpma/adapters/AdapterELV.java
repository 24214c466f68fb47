/*
 * Builds the expandable list for one rubrique: sub-rubriques and procedures are groups, and one
 * separator group expands to show the FAQs as its children. getGroupCount, getGroupView and
 * isRubriqueOrProcedureOrQuestion each branch on which of the three lists are empty, and all three
 * must agree on the same index ranges or rows will get the wrong type. Tapping a rubrique,
 * procedure or FAQ row replaces the R.id.fragment container with a detail fragment and pushes it
 * on the back stack. Each of those fragments receives the clicked id, the ids of its siblings in
 * list order, and either id_rubrique or parentID.
 */
package com.telvifen.mfpma.adapters;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Procedure;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.fragments.FaqDetailFragment;
import com.telvifen.mfpma.fragments.ProcedureDetailsFragment;
import com.telvifen.mfpma.fragments.RubriqueProcedureFaqFragment;

import java.util.ArrayList;

public class AdapterELV extends BaseExpandableListAdapter {
	/**
	 * The activity inflates the rubrique and separator rows, supplies SharedPreferences, and its
	 * support FragmentManager runs every navigation.
	 */
	private FragmentActivity mActivity;
	private ArrayList<Faq> listFaq;
	private ArrayList<Procedure> listProcedure;
	/**
	 * Passed unchanged as "id_rubrique" to the FAQ and procedure detail fragments.
	 */
	private int id_rubrique;
	private ArrayList<Rubrique> listSubRubriques;
	/**
	 * Passed on as the "parent" boolean when a sub-rubrique is opened.
	 */
	private boolean parentID;

	public AdapterELV(ArrayList<Rubrique> rubriques, ArrayList<Faq> faqs,
			ArrayList<Procedure> procedures, FragmentActivity activity,
			int id_rubrique, boolean parentID) {
		this.mActivity = activity;
		this.listFaq = faqs;
		this.listProcedure = procedures;
		this.id_rubrique = id_rubrique;
		this.listSubRubriques = rubriques;
		this.parentID = parentID;
	}

	/**
	 * groupPosition is not used; a child is always the FAQ at childPosition.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return listFaq.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child rows are built only for the last group index. In every layout that has FAQs, that
		// index is the separator group.
		if (groupPosition == getGroupCount()-1)
			return getFaq(groupPosition, childPosition, isLastChild,
					convertView, parent);
		else
			return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Reports the FAQ count whatever the group position is.
		return listFaq.size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return isRubriqueOrProcedureOrQuestion(groupPosition);
	}

	// Groups are laid out as sub-rubriques, then procedures, then a single
	// FAQ separator group whose children are the FAQs.
	@Override
	public int getGroupCount() {
		// The FAQs add at most one group, the separator, however many there are. Example: 2
		// sub-rubriques, 3 procedures and 4 FAQs give 2 + 3 + 1 = 6 groups: indices 0–1 are
		// rubriques, 2–4 procedures and 5 the separator. If all lists are empty, the count falls
		// through to 0.
		if (listProcedure.size() > 0 && listFaq.size() > 0
				&& listSubRubriques.size() > 0)
			return listProcedure.size() + listSubRubriques.size() + 1;
		else if (listProcedure.size() == 0 && listFaq.size() == 0
				&& listSubRubriques.size() > 0)
			return listSubRubriques.size();
		else if (listProcedure.size() == 0 && listFaq.size() > 0
				&& listSubRubriques.size() > 0)
			return listSubRubriques.size() + 1;
		else if (listProcedure.size() > 0 && listFaq.size() == 0
				&& listSubRubriques.size() > 0)
			return listProcedure.size() + listSubRubriques.size();
		else if (listProcedure.size() > 0 && listFaq.size() == 0
				&& listSubRubriques.size() == 0)
			return listProcedure.size();
		else if (listProcedure.size() == 0 && listFaq.size() > 0
				&& listSubRubriques.size() == 0)
			return 1;
		else if (listProcedure.size() > 0 && listFaq.size() > 0
				&& listSubRubriques.size() == 0)
			return listProcedure.size() + 1;
		else
			return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Uses the same branch order as getGroupCount and picks a row builder from the position's
		// range. Example with 2/3/4: position 3 is at least 2 and below 5, so getProcedure runs
		// and shows listProcedure.get(1).
		if (listProcedure.size() > 0 && listFaq.size() > 0
				&& listSubRubriques.size() > 0) {
			if (groupPosition < listSubRubriques.size())
				return getRubrique(groupPosition, isExpanded, convertView,
						parent);
			else if (groupPosition >= listSubRubriques.size()
					&& groupPosition < listSubRubriques.size() + listProcedure.size())
				return getProcedure(groupPosition, isExpanded, convertView,
						parent);
			else if (groupPosition == listSubRubriques.size() + listProcedure.size())
				return getSecondSeparator(groupPosition, isExpanded,
						convertView, parent);
		} else if (listProcedure.size() == 0 && listFaq.size() == 0
				&& listSubRubriques.size() > 0) {
			return getRubrique(groupPosition, isExpanded, convertView, parent);
		} else if (listProcedure.size() == 0 && listFaq.size() > 0
				&& listSubRubriques.size() > 0) {
			// The groupPosition == 0 test adds nothing to the size test, because this branch
			// requires at least one sub-rubrique.
			if (groupPosition == 0 || (groupPosition < listSubRubriques.size()))
				return getRubrique(groupPosition, isExpanded, convertView,
						parent);
			else if (groupPosition == listSubRubriques.size())
				return getSecondSeparator(groupPosition, isExpanded,
						convertView, parent);
		} else if (listProcedure.size() > 0 && listFaq.size() == 0
				&& listSubRubriques.size() > 0) {
			if (groupPosition < listSubRubriques.size())
				return getRubrique(groupPosition, isExpanded, convertView,
						parent);
			else if (groupPosition >= listSubRubriques.size())
				return getProcedure(groupPosition, isExpanded, convertView,
						parent);
		} else if (listProcedure.size() > 0 && listFaq.size() == 0
				&& listSubRubriques.size() == 0) {
			return getProcedure(groupPosition, isExpanded, convertView, parent);
		} else if (listProcedure.size() == 0 && listFaq.size() > 0
				&& listSubRubriques.size() == 0) {
			if (groupPosition == 0)
				return getSecondSeparator(groupPosition, isExpanded,
						convertView, parent);

		} else if (listProcedure.size() > 0 && listFaq.size() > 0
				&& listSubRubriques.size() == 0) {
			if (groupPosition >= 0 && groupPosition < listProcedure.size())
				return getProcedure(groupPosition, isExpanded, convertView,
						parent);
			else if (groupPosition == listProcedure.size()) {
				return getSecondSeparator(groupPosition, isExpanded,
						convertView, parent);
			}
		}
		// Reached when the position lies outside every range of the matching branch.
		return null;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Turns a flat group index into a Rubrique, a Procedure, or null for the separator. Procedure
	 * indices are offset by the number of sub-rubriques: with 2 sub-rubriques, position 3 maps to
	 * listProcedure.get(1).
	 */
	public Object isRubriqueOrProcedureOrQuestion(int groupPosition) {

		if (listProcedure.size() > 0 && listFaq.size() > 0
				&& listSubRubriques.size() > 0) {
			if (groupPosition < listSubRubriques.size())
				return listSubRubriques.get(groupPosition);
			else if (groupPosition >= listSubRubriques.size()
					&& groupPosition < listSubRubriques.size() + listProcedure.size())
				return listProcedure.get(groupPosition
						- listSubRubriques.size());
			else if (groupPosition == listSubRubriques.size() + listProcedure.size())
				return null;
		} else if (listProcedure.size() == 0 && listFaq.size() == 0
				&& listSubRubriques.size() > 0) {
			return listSubRubriques.get(groupPosition);
		} else if (listProcedure.size() == 0 && listFaq.size() > 0
				&& listSubRubriques.size() > 0) {
			if (groupPosition < listSubRubriques.size())
				return listSubRubriques.get(groupPosition);
			else if (groupPosition == listSubRubriques.size())
				return null;
		} else if (listProcedure.size() > 0 && listFaq.size() == 0
				&& listSubRubriques.size() > 0) {
			if (groupPosition < listSubRubriques.size())
				return listSubRubriques.get(groupPosition);
			else if (groupPosition >= listSubRubriques.size())
				return listProcedure.get(groupPosition
						- listSubRubriques.size());
		} else if (listProcedure.size() > 0 && listFaq.size() == 0
				&& listSubRubriques.size() == 0) {
			return listProcedure.get(groupPosition);
		} else if (listProcedure.size() == 0 && listFaq.size() > 0
				&& listSubRubriques.size() == 0) {
			// Only the FAQ separator group, which has no backing object
		} else if (listProcedure.size() > 0 && listFaq.size() > 0
				&& listSubRubriques.size() == 0) {
			if (groupPosition < listProcedure.size())
				return listProcedure.get(groupPosition);
		}
		return null;
	}

	/**
	 * The cast assumes groupPosition lies in the sub-rubrique range. getGroupView only calls this
	 * method for such positions.
	 */
	private View getRubrique(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final Rubrique rubrique = (Rubrique) getGroup(groupPosition);
		// convertView is ignored, so a new row is inflated each time, white background included.
		View viewRubrique = View.inflate(mActivity, R.layout.rubriqueitem, null);
		TextView rubriqueTitle = (TextView) viewRubrique
				.findViewById(R.id.rubriqueTitleItem);
		rubriqueTitle.setText("" + rubrique.getLibelle());

		SharedPreferences preferences = mActivity.getSharedPreferences("AUTH",
				mActivity.MODE_PRIVATE);

		preferences.getString("lang", "fr");

		LinearLayout layout = (LinearLayout) viewRubrique
				.findViewById(R.id.rubriqueLayoutBackground);

		layout.setBackgroundColor(Color.WHITE);

		// Returning false leaves the event unconsumed, so the click listener below still fires
		// after the tint on ACTION_UP.
		layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_UP: {
					v.setBackgroundColor(Color.parseColor("#d9cca6"));

				}
				}
				return false;

			}
		});

		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens RubriqueProcedureFaqFragment for the tapped sub-rubrique and passes along
				// the ids of all its siblings.
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
						.beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity,
						RubriqueProcedureFaqFragment.class.getName());

				// The array follows listSubRubriques order, so index i matches position i in this
				// list.
				int[] array = new int[listSubRubriques.size()];
				for (int i = 0; i < listSubRubriques.size(); i++) {
					array[i] = listSubRubriques.get(i).getIdRubrique();
				}

				Bundle b = new Bundle();
				b.putInt("rubrique", rubrique.getIdRubrique());
				b.putIntArray("all_rubriques", array);
				b.putBoolean("parent", parentID);

				newFrag.setArguments(b);

				// Adding to the back stack makes Back come back to this list and not leave the
				// screen.
				ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();

				// Runs the commit at once instead of waiting for the main looper to process it.
				mActivity.getSupportFragmentManager()
						.executePendingTransactions();

			}
		});
		return viewRubrique;
	}

	private View getFaq(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The Faq is looked up by childPosition alone (see getChild).
		final Faq faq = (Faq) getChild(groupPosition, childPosition);
		View viewFaq = View.inflate(parent.getContext(), R.layout.faqitem, null);
		TextView faqTitle = (TextView) viewFaq.findViewById(R.id.faqAdapterItem);
		faqTitle.setText("" + faq.getQuestion());
		SharedPreferences preferences = mActivity.getSharedPreferences("AUTH",
				mActivity.MODE_PRIVATE);

		preferences.getString("lang", "fr");

		viewFaq.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_UP: {
					v.setBackgroundColor(Color.parseColor("#d9cca6"));
				}
					break;
				}

				return false;
			}
		});

		viewFaq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
						.beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity,
						FaqDetailFragment.class.getName());

				Bundle b = new Bundle();
				b.putInt("id_faq", faq.getIdFaq());
				b.putInt("id_rubrique", id_rubrique);
				// Holds every FAQ id in list order, so the detail screen knows which FAQs sit
				// beside the one it shows.
				b.putIntArray("ids_faq", getIDsFaq());

				newFrag.setArguments(b);

				ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();

				mActivity.getSupportFragmentManager()
						.executePendingTransactions();

			}
		});

		return viewFaq;

	}

	private View getProcedure(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// The cast assumes groupPosition is in the procedure range, which getGroupView ensures.
		final Procedure procedure = (Procedure) getGroup(groupPosition);
		View viewProcedure = View.inflate(parent.getContext(),
				R.layout.procedureitem, null);
		TextView procedureTitle = (TextView) viewProcedure
				.findViewById(R.id.procedureAdapterItem);
		procedureTitle.setText("" + procedure.getLibelle());

		viewProcedure.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_UP: {
					v.setBackgroundColor(Color.parseColor("#d9cca6"));
				}
					break;
				}

				return false;
			}
		});

		viewProcedure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
						.beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity,
						ProcedureDetailsFragment.class.getName());

				Bundle b = new Bundle();
				b.putInt("id_procedure", procedure.getIdProcedure());
				b.putInt("id_rubrique", id_rubrique);
				// Holds every procedure id in list order, including procedures shown before or
				// after the tapped one.
				b.putIntArray("ids_procedure", getIDsProcedure());

				newFrag.setArguments(b);
				ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();

				mActivity.getSupportFragmentManager()
						.executePendingTransactions();

			}
		});
		return viewProcedure;
	}

	/**
	 * The icon follows the expanded state: moins when open, plus when closed. No click listener is
	 * set here, so a tap falls to the list view's own expand and collapse handling.
	 */
	private View getSecondSeparator(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View viewRubrique = View.inflate(mActivity,
				R.layout.rubriqueitem_separator, null);
		ImageView img = (ImageView) viewRubrique
				.findViewById(R.id.rubriqueSeparatorFaq);
		if (isExpanded)
			img.setImageResource(R.drawable.moins);
		else
			img.setImageResource(R.drawable.plus);
		return viewRubrique;

	}

	/**
	 * The array has one slot per procedure, so an empty list gives an empty array and not null.
	 */
	private int[] getIDsProcedure() {
		int[] ids = new int[listProcedure.size()];
		for (int i = 0; i < listProcedure.size(); i++) {
			ids[i] = listProcedure.get(i).getIdProcedure();
		}
		return ids;
	}

	/**
	 * Builds the FAQ ids the same way as getIDsProcedure, in listFaq order.
	 */
	private int[] getIDsFaq() {

		int[] ids = new int[listFaq.size()];
		for (int i = 0; i < listFaq.size(); i++) {
			ids[i] = listFaq.get(i).getIdFaq();
		}
		return ids;
	}

}
