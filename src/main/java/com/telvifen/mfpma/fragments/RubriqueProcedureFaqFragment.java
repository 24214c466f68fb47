/*
 * Shows a set of rubriques as swipeable pages, plus a sliding drawer with call and contact
 * actions. onCreateView reads the "rubrique", "all_rubriques" and "parent" arguments and loads the
 * rubrique list from RubriqueProvider. It then builds a PagerAdapter on the child fragment manager
 * and opens the page whose id matches "rubrique". Each page is a RubriqueFragment that loads its
 * own procedures, FAQs and sub-rubriques. The drawer listeners show and hide an overlay view, and
 * onClick dispatches taps on the overlay, call and contact layouts.
 */
package com.telvifen.mfpma.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.actionbarsherlock.app.SherlockFragment;
import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.AdapterELV;
import com.telvifen.mfpma.contents.FaqProvider;
import com.telvifen.mfpma.contents.ProceduresProvider;
import com.telvifen.mfpma.contents.RubriqueProvider;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Procedure;
import com.telvifen.mfpma.entities.Rubrique;
import com.telvifen.mfpma.utils.AlertHelper;

import java.util.ArrayList;

public class RubriqueProcedureFaqFragment extends Fragment implements
		View.OnClickListener, SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {

	private PagerAdapter pagerAdapter;
	private ViewPager mViewPager;
	private int id_rubrique;
	private int[] ids_rubriques;
	private ArrayList<Rubrique> listRubriques;
	/**
	 * Static, so it is shared by every instance of this fragment, and each onCreateView overwrites
	 * it with its own "parent" argument.
	 */
	static boolean parent = false;
	private SlidingDrawer drawer;
	private LinearLayout call, contact;
	/**
	 * Overlay shown while the drawer is open; tapping it closes the drawer.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.rub_proc_faq, null);
		mViewPager = (ViewPager) ret.findViewById(R.id.pager);
		drawer = (SlidingDrawer) ret.findViewById(R.id.drawer);
		// Passing false gives the screen height divided by 1.5, for example 1280 on a
		// 1920-pixel-high display.
		drawer.setMinimumWidth(getWidthOrHeight(false));
		call = (LinearLayout) ret.findViewById(R.id.layoutCall);
		contact = (LinearLayout) ret.findViewById(R.id.layoutContact);
		view = ret.findViewById(R.id.layoutOpacity);
		drawer.setOnDrawerOpenListener(this);
		drawer.setOnDrawerCloseListener(this);
		view.setOnClickListener(this);
		call.setOnClickListener(this);
		contact.setOnClickListener(this);
		// getArguments() must be non-null and carry these three keys; the pager content and the
		// starting page both come from them.
		id_rubrique = getArguments().getInt("rubrique");
		ids_rubriques = getArguments().getIntArray("all_rubriques");
		parent = getArguments().getBoolean("parent");

		listRubriques = RubriqueProvider.getArrayRubriques(getActivity(),
				ids_rubriques, parent);
		// The pager sits inside this fragment, so its pages are managed by the child fragment
		// manager rather than the activity's.
		pagerAdapter = new PagerAdapter(getChildFragmentManager(),
				listRubriques);
		mViewPager.setAdapter(pagerAdapter);
		// Must run after setAdapter and after listRubriques is filled, because the position is
		// looked up in that list; false jumps to the page without animation.
		mViewPager.setCurrentItem(getRubriquePosition(), false);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return ret;
	}

	/**
	 * One pager page: a footer-terminated expandable list of the sub-rubriques, FAQs and
	 * procedures of the rubrique whose id is in its "rubrique" argument.
	 */
	public static class RubriqueFragment extends SherlockFragment {

		private int idrubrique;
		private ArrayList<Procedure> listProcedures;
		private ArrayList<Faq> listFaqs;
		private ExpandableListView lvProcedure_Faq;
		private ArrayList<Rubrique> listSubRubriques;
		private AdapterELV adapter;
		private View bottomView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.rubrique_procedure_frag,
					null);
			lvProcedure_Faq = (ExpandableListView) rootView
					.findViewById(R.id.lv_procedure_faq);
			bottomView = inflater.inflate(R.layout.bottom_layout, null);
			// The footer is added before any adapter is set, and false makes it non-selectable.
			lvProcedure_Faq.addFooterView(bottomView, null, false);

			idrubrique = getArguments().getInt("rubrique");
			listProcedures = ProceduresProvider.getProcedureForRubrique(
					getActivity(), idrubrique);
			listFaqs = FaqProvider.getFaqforRubrique(getActivity(), idrubrique);
			listSubRubriques = RubriqueProvider.getSubRubriques(getActivity(),
					idrubrique);

			return rootView;
		}

		@Override
		public void onResume() {
			super.onResume();
			// The adapter is rebuilt on every resume from the lists loaded in onCreateView, so
			// returning to a page shows those same lists again.
			adapter = new AdapterELV(listSubRubriques, listFaqs, listProcedures,
					getActivity(), idrubrique,false);

			if (adapter != null) {
				lvProcedure_Faq.setAdapter(adapter);
			}

		}

		@Override
		public void onSaveInstanceState(Bundle outState) {

			super.onSaveInstanceState(outState);
			outState.putInt("rubrique", idrubrique);
		}

	}

	@SuppressLint("NewApi")
	public int getWidthOrHeight(boolean choice) {
		int i;
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point size = new Point();
			display.getSize(size);
			i = choice ? size.x : (int) (size.y / 1.5);
		} else {
			i = choice ? display.getWidth() : (int) (display.getHeight() / 1.5);
		}
		return i;

	}

	@Override
	public void onDrawerOpened() {

		view.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDrawerClosed() {
		view.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The overlay only closes the drawer when it is open; otherwise the tap does nothing.
		case R.id.layoutOpacity:
			if (drawer.isOpened())
				drawer.close();
			break;
		// Builds a non-cancelable dialog with three buttons: the positive one dials the first
		// number, the neutral one dials the second, and the negative one just dismisses.
		case R.id.layoutCall:
			Dialog dial;
			AlertHelper builder = new AlertHelper(getActivity());
			builder.setCancelable(false)
					.setPositiveButton(getString(R.string.etranger),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									String num = "00212537679906";
									Log.e("tel1", num);
									String finalNum;
									// Keeps only the part before the first "/" (for example
									// "123/456" gives "123"); with no slash, as here, the whole
									// number is dialed.
									int indexSlash = num.indexOf("/");
									if (indexSlash != -1)
										finalNum = num.substring(0, indexSlash);
									else
										finalNum = num;
									Log.e("tel2", finalNum);
									// ACTION_CALL places the call directly instead of opening the
									// dialer.
									Intent intent = new Intent(
											Intent.ACTION_CALL);

									intent.setData(Uri.parse("tel:" + finalNum));
									startActivity(intent);
								}
							});
			builder.setNegativeButton(getString(R.string.non),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.setNeutralButton(getString(R.string.maroc),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							{
								String num = "0802003737";
								Log.e("tel1", num);
								String finalNum;
								int indexSlash = num.indexOf("/");
								if (indexSlash != -1)
									finalNum = num.substring(0, indexSlash);
								else
									finalNum = num;
								Log.e("tel2", finalNum);
								Intent intent = new Intent(Intent.ACTION_CALL);

								intent.setData(Uri.parse("tel:" + finalNum));
								startActivity(intent);
							}

						}
					});
			builder.setTitle(getString(R.string.tel)).setMessage(
					getString(R.string.telmessage));

			dial = builder.create();
			if (dial != null)
				dial.show();
			break;
		case R.id.layoutContact:
			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// Opens PoserQuestionFragment in the activity's R.id.fragment container, replacing
			// what is shown there. Putting it on the back stack lets Back return here, and
			// executePendingTransactions applies the replacement at once.
			Fragment poser = Fragment.instantiate(getActivity(),
					PoserQuestionFragment.class.getName());
			ft.addToBackStack(null);
			ft.replace(R.id.fragment, poser, "newFrag");
			ft.commit();
			getActivity().getSupportFragmentManager().executePendingTransactions();

			break;
		default:
			break;
		}

	}

	/**
	 * Creates one RubriqueFragment per rubrique in list order, passing only that rubrique's id.
	 * The page title is the rubrique's libelle. Because it is a state adapter, pages that scroll
	 * off-screen can be destroyed and later recreated from their arguments.
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter {

		ArrayList<Rubrique> rubriques;

		public PagerAdapter(FragmentManager fm, ArrayList<Rubrique> rubriques) {
			super(fm);
			this.rubriques = rubriques;
		}

		@Override
		public SherlockFragment getItem(int i) {
			SherlockFragment fragment = new RubriqueFragment();
			Bundle args = new Bundle();
			args.putInt("rubrique", rubriques.get(i).getIdRubrique());
			fragment.setArguments(args);
			return fragment;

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
	 * Linear search for id_rubrique in listRubriques; returns the first matching index, or -1 when
	 * no rubrique has that id.
	 */
	private int getRubriquePosition() {
		for (int i = 0; i < listRubriques.size(); i++) {
			if (listRubriques.get(i).getIdRubrique() == id_rubrique) {
				return i;
			}
		}
		return -1;
	}
}
