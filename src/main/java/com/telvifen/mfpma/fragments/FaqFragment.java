/*
 * Hosts a ViewPager of FAQ categories, one page per Rubrique, and each page lists that category's
 * sub-categories and FAQ entries. With arguments, the pages come from the ids in "all_rubriques",
 * passed to the provider together with the "parent" flag, and the pager opens on the "rubrique"
 * id. Without arguments it shows the provider's FAQ category list from the first page. It also
 * sets the action bar title, hides the bar's logo, and wires the contact links to the question
 * form or a call.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.FaqMainAdapter;
import com.telvifen.mfpma.contents.FaqProvider;
import com.telvifen.mfpma.contents.RubriqueProvider;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.utils.Utils;

import java.util.ArrayList;

public class FaqFragment extends BaseFragment implements OnClickListener{
	
	private PagerAdapter pagerAdapter;
	private ViewPager mViewPager;
	private RelativeLayout question_mail,question_tel;
	private TextView nousecrire,appelerle;
	private ArrayList<Rubrique> list;
	private int[] ids_rubriques;
	private int id_rubrique;
	private boolean parent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View ret = inflater.inflate(R.layout.faq_frag,null);
		mViewPager = (ViewPager)ret.findViewById(R.id.pagerFaq);
		question_mail = (RelativeLayout)ret.findViewById(R.id.faq_goto_form);
		question_tel = (RelativeLayout)ret.findViewById(R.id.faq_goto_call);
		nousecrire = (TextView)ret.findViewById(R.id.question_txt_nousecrire);
		appelerle = (TextView)ret.findViewById(R.id.question_txt_appeler);
		// Writes into the host activity's action bar, whose custom view must already contain
		// titleActionBar and imgActionBar.
		TextView title = (TextView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		title.setText(getString(R.string.poserquestion));
		title.setVisibility(View.VISIBLE);
		ImageView logo = (ImageView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar);
		logo.setVisibility(View.GONE);
		SharedPreferences pref =  getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		String lang = pref.getString("lang", "fr");	
		// Arabic enlarges the contact labels to 17 and leaves the title size alone. Other
		// languages set the title to 17 and the labels to 15.
		if(lang.equals("ar")){
			nousecrire.setTextSize(17);
			appelerle.setTextSize(17);
		}else{
			title.setTextSize(17);
			nousecrire.setTextSize(15);
			appelerle.setTextSize(15);
		}
		question_mail.setOnClickListener(this);
		question_tel.setOnClickListener(this);
		Bundle arguments = getArguments();
		if(arguments != null)
		{
			id_rubrique = arguments.getInt("rubrique");
			ids_rubriques = arguments.getIntArray("all_rubriques");
			parent = arguments.getBoolean("parent");			
			list = RubriqueProvider.getArrayRubriques(getActivity(), ids_rubriques,parent);
			// The child fragment manager makes the page fragments belong to this fragment rather
			// than to the activity.
			pagerAdapter = new PagerAdapter(getChildFragmentManager(),list);
			mViewPager.setAdapter(pagerAdapter);
		    // getRubriquePosition gives -1 when the id is not in list. With list ids {3, 7, 8} and
		    // rubrique 7, the pager scrolls smoothly to page 1.
		    mViewPager.setCurrentItem(getRubriquePosition(),true);
		}else{
			list = RubriqueProvider.getRubriqueFaq(getActivity());
			pagerAdapter = new PagerAdapter(getChildFragmentManager(),list);
			mViewPager.setAdapter(pagerAdapter);				
		}		 			
		return  ret;
	}

	/**
	 * FragmentStatePagerAdapter may destroy off-screen pages and keep only their saved state, so
	 * getItem builds each page fresh from its category id.
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter{
		private ArrayList<Rubrique> rubriques;
		
		   public PagerAdapter(FragmentManager fm,ArrayList<Rubrique> listRubriques) {
		       super(fm);
		       this.rubriques = listRubriques;
		   }
		   @Override
		   public Fragment getItem(int position) {
		       Fragment frag = new RubriqueFaqFragment();
		       Bundle b = new Bundle();
		       // Only the id is passed, and the page reloads its data from the providers.
		       b.putInt("rubrique", rubriques.get(position).getIdRubrique());
		       frag.setArguments(b); 
		       return frag;
		   }
		   @Override
		   public int getCount() {
		       return rubriques.size();
		   }
		   
		   @Override
		   public CharSequence getPageTitle(int position) {      
		      return rubriques.get(position).getLibelle();
		   }
	}
	/**
	 * Declared static so the system can re-create it from its arguments alone, and those arguments
	 * must contain "rubrique".
	 */
	public static class RubriqueFaqFragment extends SherlockFragment {
		
		private TextView empty;
		private ListView list;
		private int idRubrique;		
		private ArrayList<Faq> faq_list;
		private ArrayList<Rubrique> rubrique_list;
		private FaqMainAdapter adapter;
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {	
			View view = inflater.inflate(R.layout.faq_frag_item, null);
			list = (ListView)view.findViewById(R.id.faq_frag_list);
			empty = (TextView)view.findViewById(R.id.faq_frag_empty_list);
			// The empty text shows whenever the adapter has no rows.
			list.setEmptyView(empty);
			idRubrique = getArguments().getInt("rubrique");
			faq_list = FaqProvider.getFaqforRubrique(getActivity(),idRubrique);
			rubrique_list = RubriqueProvider.getSubRubriques(getActivity(),idRubrique);
			// The adapter receives the sub-rubriques and the FAQs of the same category, plus the
			// category id.
			adapter = new FaqMainAdapter(getActivity(),rubrique_list,faq_list,idRubrique);
			if(adapter != null)
				list.setAdapter(adapter);
			return view;
		}		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.faq_goto_form:
				// Same navigation as the detail screen: replaces R.id.fragment with the question
				// form, adds it to the back stack and runs it at once.
				FragmentTransaction ftt = getActivity().getSupportFragmentManager().beginTransaction();
				Fragment poser = Fragment.instantiate(getActivity(), PoserQuestionFragment.class.getName());
			    ftt.addToBackStack(null) ;
			    ftt.replace(R.id.fragment, poser, "newFrag");
			    ftt.commit();
			    getActivity().getSupportFragmentManager().executePendingTransactions();
				break;
			case R.id.faq_goto_call:
				Utils.callCenter(getActivity());
				break;
		}
		
	}
	/**
	 * Returns the index of the first category with id_rubrique, or -1 when none matches.
	 */
	private int getRubriquePosition(){
		for(int i =0 ; i < list.size();i++){
			if(list.get(i).getIdRubrique() == id_rubrique)
				return i;
		}
		return -1;
	}

}
