/*
 * Hosts a three-page directory in a ViewPager whose tab titles come from string resources. The
 * pager adapter turns each page index into a child fragment: the first two are MinistereFragment
 * with a "choix" argument of 1 or 2, and the last is ServiceLocauxFragment.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvifen.mfpma.R;

import java.util.ArrayList;

public class AnnuaireFragment extends BaseFragment {

	Button ministeres,services;
	ViewPager pager;
	PagerAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.annuaire_frag, null);
		pager=(ViewPager)ret.findViewById(R.id.pagerAnnuaire);
		TextView title = (TextView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		title.setText(getString(R.string.annuaire));
		title.setVisibility(View.VISIBLE);
		((ImageView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar)).setVisibility(View.GONE);
		String lang = getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr");
		// Arabic titles are drawn larger: 22 against 17 for any other language.
		if(lang.equals("ar"))
				title.setTextSize(22);
		else
			title.setTextSize(17);
		// The order must match getItem: index 0 ministries, 1 institutions, 2 services; the size
		// of this list also sets the page count.
		ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.ministeres));
		list.add(getString(R.string.institutions));
		list.add(getString(R.string.services));
		// The child fragment manager is used because the pages live inside this fragment.
		adapter=new PagerAdapter(getChildFragmentManager(),list);
		pager.setAdapter(adapter);
		return ret;
	}
	
	/**
	 * The adapter used to set fragments to the view pager
	 *
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter{
		
		ArrayList<String> annuaire;

		public PagerAdapter(FragmentManager fm,ArrayList<String> annuaire) {
			super(fm);
			this.annuaire = annuaire;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment institution;
			// Positions 0 and 1 share one fragment class and differ only by "choix"; any position
			// from 2 up gets the local services page.
			if (position == 0){
				institution = new MinistereFragment();
				Bundle b = new Bundle();
				b.putInt("choix", 1);
				institution.setArguments(b);
				
			}
			else if (position == 1){
				institution = new MinistereFragment();
				Bundle b = new Bundle();
				b.putInt("choix", 2);
				institution.setArguments(b);
			}
			else
				institution = new ServiceLocauxFragment();
			return institution;
		}

		@Override
		public int getCount() {
			// Three titles give three pages, so getItem is only asked for positions 0 to 2.
			return annuaire.size();
		}
		
		@Override
        public CharSequence getPageTitle(int position) {
            return annuaire.get(position);
        }
	}
}
