/*
 * Shows one list that mixes section rows (Rubrique) and question rows (Faq): all sections come
 * first, then one separator row, then all questions. The separator appears only when there is at
 * least one question. getCount, getItem and getView apply the same three-case position mapping, so
 * they must be changed together. Tapping a section opens FaqFragment and tapping a question opens
 * FaqDetailFragment; both replace the R.id.fragment container, go on the back stack and are
 * executed at once.
 */
package com.telvifen.mfpma.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.fragments.FaqDetailFragment;
import com.telvifen.mfpma.fragments.FaqFragment;

import java.util.List;

public class FaqMainAdapter extends BaseAdapter {

	private FragmentActivity mActivity;
	private List<Faq> faqs;
	private List<Rubrique> rubriques;
	/**
	 * Passed unchanged to FaqDetailFragment under the key "id_rubrique".
	 */
	private int id_rubrique;
	
	public FaqMainAdapter(FragmentActivity activity,List<Rubrique> rubrique_list,List<Faq> list,int idRubrique) {
		faqs = list;
		rubriques = rubrique_list;
		mActivity = activity;
		id_rubrique=idRubrique;
	}

	public int getCount() {
		// The count includes one separator row whenever there are questions. For example, 3
		// sections and 4 questions give 3+4+1 = 8 rows, no sections and 4 questions give 5, 3
		// sections and no questions give 3, and both lists empty give 0.
		return (faqs.size()>0 && rubriques.size()>0)?(faqs.size()+rubriques.size()+1):
			((faqs.size()>0 && rubriques.size()==0)?(faqs.size()+1):
				((faqs.size()==0 && rubriques.size()>0)?rubriques.size():0));
	}

	public Object getItem(int position) {
		if(faqs.size()>0 && rubriques.size()>0)
		{
			// With 3 sections, positions 0 to 2 are sections, position 3 is the separator and has
			// a null item, and position 5 maps to faqs.get(5-3-1) = faqs.get(1).
			if(position<rubriques.size()) 
				return rubriques.get(position);
			else
				if(position==rubriques.size()) 
					return null;
				else
					if(position>rubriques.size()) 
						return faqs.get(position-rubriques.size()-1);
		}
		if(faqs.size()>0 && rubriques.size()==0)
		{
			// Without sections, position 0 is the separator and question i sits at position i+1.
			if(position==0) return null;
			else 
				if(position>0)
					return faqs.get(position-1);
		}
		if(faqs.size()==0 && rubriques.size()>0)
		{
			return rubriques.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses the same position mapping as getItem; the separator row is built by
		// getSecondSeparator rather than from an item.
		if(faqs.size()>0 && rubriques.size()>0)
		{
			if(position<rubriques.size()) 
				return getRubrique(position, convertView, parent);
			else
				if(position==rubriques.size()) 
					return getSecondSeparator(position, convertView, parent);
				else
				   if(position>rubriques.size()) 
					  return getFaq(position, convertView, parent);
				
		}
		if(faqs.size()>0 && rubriques.size()==0)
		{
			if(position==0) return getSecondSeparator(position, convertView, parent);
			else 
				if(position>0)
					return getFaq(position, convertView, parent);
		}
		if(faqs.size()==0 && rubriques.size()>0)
		{
			return getRubrique(position, convertView, parent);
		}
		return null;
	}
	
	/**
	 * Collects the question ids in list order; they are sent to the detail screen as "ids_faq"
	 * together with the tapped id.
	 */
	private int [] getIDsFaq()
	{
		int rubs [] = new int[faqs.size()];
		for (int i=0; i < faqs.size(); i++)
			rubs[i] = faqs.get(i).getIdFaq();
		return rubs;
	}
	
	public View getFaq(int position, View convertView, ViewGroup parent) {
		
		// Must be given a question position: getItem applies the separator offset, and a section
		// position would not cast to Faq.
		final Faq faq = (Faq) getItem(position);

		// A new view is inflated on every call, so convertView is not reused and each view gets
		// its own listeners.
		View view = View.inflate(parent.getContext(), R.layout.faqitem, null);

		TextView name = (TextView) view
				.findViewById(R.id.faqAdapterItem);

		name.setText("" + faq.getQuestion());

		// Returning false lets the click listener still receive the tap; on release the row
		// background is set to a fixed highlight colour that is never cleared.
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
	                v.setBackgroundColor(Color.parseColor("#d9cca6"));
		        }
				return false;
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
		    			 .beginTransaction();
		    	   Fragment newFrag = Fragment
		    			   .instantiate(
		    					      mActivity,
		    					      FaqDetailFragment.class.getName());
		    	   Bundle b = new Bundle();
		    	   b.putInt("id_faq", faq.getIdFaq());
		    	   b.putInt("id_rubrique", id_rubrique);
		    	   b.putIntArray("ids_faq", getIDsFaq());
		    	  
		    	   newFrag.setArguments(b);
		    	  
		    	   // The transaction is added to the back stack before the replace, so Back
		    	   // returns to this list; executePendingTransactions then runs the commit right
		    	   // away instead of later.
		    	   ft.addToBackStack(null);
	   		       ft.replace(R.id.fragment,newFrag,"newFrag");
		           ft.commit();
		           mActivity.getSupportFragmentManager().executePendingTransactions();
				
			}
		});

		return view;
	}

	private View getRubrique(int position, View convertView, ViewGroup parent) {
		final Rubrique rubrique = (Rubrique) getItem(position);

		View view = View.inflate(mActivity, R.layout.rubriqueitem, null);

		TextView name = (TextView) view
				.findViewById(R.id.rubriqueTitleItem);

		name.setText("" + rubrique.getLibelle());

		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
	                v.setBackgroundColor(Color.parseColor("#d9cca6"));
		        }
				return false;
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager()
		    			 .beginTransaction();
		    	   Fragment newFrag = Fragment
		    			   .instantiate(
		    					      mActivity,
		    					      FaqFragment.class.getName());
		    	   // Builds the ids of all sections in list order; they are passed as
		    	   // "all_rubriques" together with the tapped id and "parent" set to false.
		    	   int rubs [] = new int[rubriques.size()];
		    	   for (int i=0; i < rubriques.size(); i++)
		    		   rubs[i] = rubriques.get(i).getIdRubrique();
		
		    	   Bundle b = new Bundle();
		    	   b.putInt("rubrique", rubrique.getIdRubrique());
		    	   b.putIntArray("all_rubriques",rubs);
		    	   b.putBoolean("parent", false);
		    	  
		    	   newFrag.setArguments(b);
		    	  
		    	   ft.addToBackStack(null);
	   		       ft.replace(R.id.fragment,newFrag,"newFrag");
		           ft.commit();
		           mActivity.getSupportFragmentManager().executePendingTransactions();
				
			}
		});

		return view;
	}
	
	/**
	 * Ignores position and convertView. It hides the separator image and, for Arabic, aligns the
	 * label to the right and centres it vertically.
	 */
	private View getSecondSeparator(int position, View convertView, ViewGroup parent) {
		
		View view = View.inflate(mActivity, R.layout.rubriqueitem_separator, null);
		ImageView  image = (ImageView) view.findViewById(R.id.rubriqueSeparatorFaq);
		image.setVisibility(View.GONE);
		TextView name = (TextView) view
				.findViewById(R.id.rubriqueAdapterItemSeparator);
		
		String lang = mActivity.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE).getString("lang", "fr");

		if (lang.equals("ar"))
			name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		return view;
	}
}
