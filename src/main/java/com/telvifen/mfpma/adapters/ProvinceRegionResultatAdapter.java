/*
 * Adapts a list of PrefectureProvinceItem records into rows that show the item's name and up to
 * three sections (hospitals, academies, delegations), each hidden when its id list is empty.
 * getView binds the row through a cached ViewHolder and attaches one click listener per section.
 * Each listener opens ProvinceRegionPagerFragment in the R.id.fragment container, passing all
 * three id lists plus the localized label of the clicked section. The "lang" value in the "AUTH"
 * shared preferences decides whether the larger Arabic text size is applied.
 */
package com.telvifen.mfpma.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.PrefectureProvinceItem;
import com.telvifen.mfpma.fragments.ProvinceRegionPagerFragment;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class ProvinceRegionResultatAdapter extends BaseAdapter{

	private FragmentActivity mActivity;
	/**
	 * Kept by reference, so getCount and getItem always read the caller's current list.
	 */
	private ArrayList<PrefectureProvinceItem> items ;
	private LayoutInflater inflater;
	
	public ProvinceRegionResultatAdapter(ArrayList<PrefectureProvinceItem> listitems, FragmentActivity activity) {
		mActivity = activity;
		items = listitems;
		// Fetched once here and reused for every row that getView has to create.
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows pay for the findViewById lookups; recycled rows get their holder back from
		// the tag set below.
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated without a parent; the ListView attaches the returned view itself.
			convertView = inflater.inflate(R.layout.province_region_resultat_item, null);
			viewHolder.l_hopitaux = (LinearLayout)convertView.findViewById(R.id.region_layout_hopitaux);
			viewHolder.l_academies = (LinearLayout)convertView.findViewById(R.id.region_layout_academies);
			viewHolder.l_delegations = (LinearLayout)convertView.findViewById(R.id.region_layout_delegations);
			viewHolder.region_layout_title = (LinearLayout)convertView.findViewById(R.id.region_layout_title);
						
			viewHolder.region_title= (TextView)convertView.findViewById(R.id.region_title);
			viewHolder.tv_hopitaux= (TextView)convertView.findViewById(R.id.region_hopitaux);
			viewHolder.tv_academies= (TextView)convertView.findViewById(R.id.region_academies);
			viewHolder.tv_delegations= (TextView)convertView.findViewById(R.id.region_delegations);
			
			
			convertView.setTag(viewHolder);
			
		}
		else{
			
			viewHolder= (ViewHolder)convertView.getTag();
		}
		
		PrefectureProvinceItem item = (PrefectureProvinceItem) getItem(position);
		// These locals are final so the anonymous listeners below can capture them; listeners are
		// reattached on every call, so a recycled row always opens the item now bound to it.
		final ArrayList<Integer> hopitaux = item.getHopitaux();
		final ArrayList<Integer> academies = item.getAcademies();
		final ArrayList<Integer> delegations = item.getDelegations();
		
		// recycled views may carry a hidden state from a previous item
		viewHolder.l_hopitaux.setVisibility(hopitaux.size()==0 ? View.GONE : View.VISIBLE);
		viewHolder.l_academies.setVisibility(academies.size()==0 ? View.GONE : View.VISIBLE);
		viewHolder.l_delegations.setVisibility(delegations.size()==0 ? View.GONE : View.VISIBLE);
		// The title is hidden only when all three lists are empty; for example, sizes 0, 2 and 0
		// keep the title and show only the academies section.
		if (hopitaux.size()==0 && academies.size()==0&& delegations.size()==0 ) {
			viewHolder.region_layout_title.setVisibility(View.GONE);
		} else {
			viewHolder.region_layout_title.setVisibility(View.VISIBLE);
		}
		
		
		// Concatenating with an empty string makes setText receive a String whatever getName
		// returns.
		viewHolder.region_title.setText(item.getName()+"");
		viewHolder.tv_hopitaux.setText(mActivity.getString(R.string.hopitaux));
		viewHolder.tv_academies.setText(mActivity.getString(R.string.academies));
		viewHolder.tv_delegations.setText(mActivity.getString(R.string.delegations));
		
		// The language defaults to "fr" when no preference is stored; only "ar" triggers the 22sp
		// text size.
		if (mActivity.getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr").equals("ar")) {
			viewHolder.region_title.setTextSize(22);
			viewHolder.tv_hopitaux.setTextSize(22);
			viewHolder.tv_academies.setTextSize(22);
			viewHolder.tv_delegations.setTextSize(22);
			
		}
		
		// All three click handlers build the same arguments and differ only in the "selected"
		// label.
		viewHolder.l_academies.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity, ProvinceRegionPagerFragment.class.getName());
	    		Bundle b = new Bundle();
				// Bundle stores int[] and not lists, so each Integer list is turned into an array
				// and then unboxed by ArrayUtils.toPrimitive.
				b.putIntArray("hopitaux",ArrayUtils.toPrimitive(hopitaux.toArray(new Integer[hopitaux.size()])));
	    		b.putIntArray("academies", ArrayUtils.toPrimitive(academies.toArray(new Integer[academies.size()])));
	    		b.putIntArray("delegations", ArrayUtils.toPrimitive(delegations.toArray(new Integer[delegations.size()])));
	    		// The localized label, not a fixed key, tells the pager which section to select,
	    		// so the pager must compare it against the same string resource.
	    		b.putString("selected", mActivity.getString(R.string.academies));
	    		
	    		newFrag.setArguments(b);
	    		// The replacement goes on the back stack, so Back returns to this list.
	    		ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();
				// Runs the committed transaction at once instead of leaving it queued until the
				// next main-loop pass.
				mActivity.getSupportFragmentManager().executePendingTransactions();
	    		
			}
		});
		
		viewHolder.l_delegations.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity, ProvinceRegionPagerFragment.class.getName());
	    		Bundle b = new Bundle();
				b.putIntArray("hopitaux",ArrayUtils.toPrimitive(hopitaux.toArray(new Integer[hopitaux.size()])));
	    		b.putIntArray("academies", ArrayUtils.toPrimitive(academies.toArray(new Integer[academies.size()])));
	    		b.putIntArray("delegations", ArrayUtils.toPrimitive(delegations.toArray(new Integer[delegations.size()])));
	    		b.putString("selected", mActivity.getString(R.string.delegations));
	    		newFrag.setArguments(b);
	    		ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();
				mActivity.getSupportFragmentManager().executePendingTransactions();
			}
		});
		
		viewHolder.l_hopitaux.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				Fragment newFrag = Fragment.instantiate(mActivity, ProvinceRegionPagerFragment.class.getName());
				
	    		Bundle b = new Bundle();
				b.putIntArray("hopitaux",ArrayUtils.toPrimitive(hopitaux.toArray(new Integer[hopitaux.size()])));
	    		b.putIntArray("academies", ArrayUtils.toPrimitive(academies.toArray(new Integer[academies.size()])));
	    		b.putIntArray("delegations", ArrayUtils.toPrimitive(delegations.toArray(new Integer[delegations.size()])));
	    		b.putString("selected", mActivity.getString(R.string.hopitaux));
	    		newFrag.setArguments(b);
	    		
	    		ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();
				mActivity.getSupportFragmentManager().executePendingTransactions();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the section layouts and labels of a row so that rebinding it skips the view lookups.
	 */
	public static class ViewHolder{
		LinearLayout l_hopitaux, l_academies,l_delegations, region_layout_title;

		TextView tv_hopitaux, tv_academies,tv_delegations, region_title;
		}
}
