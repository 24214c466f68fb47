/*
 * Pages through hospitals, academies and delegations that arrive as id arrays, with one page per
 * category that has at least one id. onCreateView builds the page titles in listItems.
 * PagerAdapter uses those titles both as the page count and to choose the array each page gets.
 * Each page is a nested PrefectureProvinceItem that loads the organisations for its ids and lists
 * them. The pager opens on the page whose title equals the selected argument.
 */
package com.telvifen.mfpma.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.PrefectureProvinceListAdapter;
import com.telvifen.mfpma.contents.OrganisationProvider;
import com.telvifen.mfpma.entities.Organisation;

import java.util.ArrayList;

public class ProvinceRegionPagerFragment  extends BaseFragment {

	private	 PagerAdapter pagerAdapter;
	private ViewPager mViewPager;
	/**
	 * This field is static, so every instance of the fragment shares it. Each onCreateView
	 * rebuilds it, and the adapter reads it on every call.
	 */
	private static ArrayList<String> listItems;
	private int[] hopitaux, academies, delegations;
	private String selected;
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View ret = inflater.inflate(R.layout.provinceregion_pager, null);
		 mViewPager = (ViewPager) ret.findViewById(R.id.pager);
		 hopitaux = getArguments().getIntArray("hopitaux");
		 academies = getArguments().getIntArray("academies");
		 delegations =getArguments().getIntArray("delegations");
		 selected = getArguments().getString("selected");
		 listItems = new ArrayList<String>();
		 // Titles are added in a fixed order and empty arrays are skipped. With 2 hospitals, no
		 // academies and 1 delegation, the pages are hospitals then delegations, and page 1 gets
		 // the delegations.
		 if(hopitaux.length>0)
			listItems.add(getString(R.string.hopitaux));
		 if(academies.length>0)
			 listItems.add(getString(R.string.academies));
		 if(delegations.length>0)
			 listItems.add(getString(R.string.delegations));
		 pagerAdapter = new PagerAdapter(getChildFragmentManager());
		 mViewPager.setAdapter(pagerAdapter);
		 // indexOf matches selected against the localized titles, and false jumps to that page
		 // without a scroll animation.
		 mViewPager.setCurrentItem(listItems.indexOf(selected), false);
		 return ret;
	 }

	 /**
	  * Pages are nested fragments held by the child fragment manager. A state pager adapter may
	  * drop pages that are out of view and recreate them later through getItem.
	  */
	 public class PagerAdapter extends FragmentStatePagerAdapter {
			
			public PagerAdapter(FragmentManager fm) {
				super(fm);
			}

			/**
			 * The pager calls this when it needs a page. The title at this position picks which id
			 * array and title string go into the new page's arguments.
			 */
			@Override
			public SherlockFragment getItem(int position) {
				// getItem is called to instantiate the fragment for the given page.
				SherlockFragment fragment = new PrefectureProvinceItem();
				Bundle b = new Bundle();
				/*Based on string listItems we determine type of page*/
				if (getPageTitle(position).equals(getString(R.string.hopitaux))) {
					b.putIntArray("list_ids", hopitaux);
					b.putString("title", getString(R.string.hopitaux));
				}
				if (getPageTitle(position).equals(getString(R.string.academies))) {
					b.putIntArray("list_ids", academies);
					b.putString("title", getString(R.string.academies));
				}
				if (getPageTitle(position).equals(getString(R.string.delegations))) {
					b.putIntArray("list_ids", delegations);
					b.putString("title", getString(R.string.delegations));
				}
				fragment.setArguments(b);
				return fragment;
			}

			@Override
			public int getCount() {
				return listItems.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return listItems.get(position);
			}
		 }

	 /**
	  * A single pager page that turns the list_ids argument into organisations and lists them
	  * under the title argument.
	  */
	 static public class PrefectureProvinceItem extends SherlockFragment {
			private int[] list_ids;
			private ListView list;
			private PrefectureProvinceListAdapter  adapter;
			private ArrayList<Organisation> organisations;
			private String title;
		 /**
		  * One OrganisationProvider lookup per id, so the list keeps the order of list_ids.
		  */
		 @Override
		 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			 View ret = inflater.inflate(R.layout.annuaire_sub_ministere, null);
			 list_ids = getArguments().getIntArray("list_ids");
			 title = getArguments().getString("title");
			 list = (ListView) ret.findViewById(R.id.lvAnnuaire);
			 organisations = new ArrayList<Organisation>();
			 	for (int i = 0; i < list_ids.length; i++) {
			 		organisations.add(OrganisationProvider.getOrganisationById(getActivity(), list_ids[i]));
				}
			 	 adapter = new PrefectureProvinceListAdapter(organisations, getActivity(), title);
			 	 list.setAdapter(adapter);
			 return ret;
		 }
	 }
}
