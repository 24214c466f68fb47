/*
 * Shows the home screen: a banner image that opens a call dialog, and a grid of six menu entries.
 * onCreateView inflates the layout and switches the action bar from title text to an image. It
 * also picks the banner from the saved language. onActivityCreated waits for the first pre-draw
 * pass after layout, then sizes the grid to the space under the banner using
 * MainActivity.actionBarHeight. onResume rebuilds the grid list and its adapter each time the
 * fragment returns to the foreground.
 */
package com.telvifen.mfpma.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvifen.mfpma.MainActivity;
import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.GridAdapter;
import com.telvifen.mfpma.entities.ItemGridView;
import com.telvifen.mfpma.utils.AlertHelper;

import java.util.ArrayList;
import java.util.List;

public class AccueilFragment extends BaseFragment
{
	private List<ItemGridView> list;
	private GridView gridView;
	private GridAdapter gridAdapter;
	/**
	 * Banner height in pixels, taken from the first pre-draw pass. It is static and public, so its
	 * value outlives this fragment instance and can be read from other classes.
	 */
	public static int finalHeight = 0;
	private ImageView appeler;
	/**
	 * Keeps the pre-draw listener from sizing the grid more than once.
	 */
	private boolean drawed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{

		View ret = inflater.inflate(R.layout.accueil_frag, null);

		gridView = (GridView) ret.findViewById(R.id.Accueil_GridView);
		appeler = (ImageView) ret.findViewById(R.id.Accueil_Appeler);

		// Hides the title text and shows the image in the action bar's custom view, so the home
		// screen displays the image instead of a title.
		final TextView text=(TextView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		text.setVisibility(View.GONE);

		final ImageView img=(ImageView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar);
		img.setVisibility(View.VISIBLE);

		// Reads the language saved under key lang in the AUTH preferences, defaulting to fr. Only
		// ar swaps the banner; any other value keeps the image set in the layout.
		if(getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr").equals("ar"))
			appeler.setImageResource(R.drawable.ban_idarati_ar);


		// Captured once so the click listener below can build the dialog with this activity.
		final FragmentActivity fragAct=getActivity();
		
		
		appeler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
		
				// The dialog offers three choices: the positive and neutral buttons each dial a
				// fixed number, and the negative button closes it. setCancelable(false) stops back
				// or an outside tap from dismissing it, so the user must press one of the buttons.
				AlertHelper builder = new AlertHelper(fragAct);
				
				builder.setCancelable(false)
				.setPositiveButton(getString(R.string.etranger), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{

						// Closes the dialog before the call activity starts.
						dialog.dismiss();

						String num = "00212500000000";

						Log.e("tel1", num);

						// keep only the first number when several are separated by '/'
						int indexSlash = num.indexOf("/");
						String finalNum;

						// For a value such as 123/456 this keeps 123. The fixed number here has no
						// slash, so finalNum equals num.
						if (indexSlash != -1) finalNum = num.substring(0, indexSlash);
						else finalNum = num;

						Log.e("tel2", finalNum);

					    // ACTION_CALL places the call directly instead of only opening the dialer
					    // with the number filled in.
					    Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + finalNum));
						startActivity(intent);



					}
				});

				builder.setNeutralButton(getString(R.string.maroc), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
						String num = "5555";

						Log.e("tel1", num);

						// Same slash trimming as the positive button. 5555 contains no slash, so
						// it is dialled unchanged.
						int indexSlash = num.indexOf("/");
						String finalNum;

						if (indexSlash != -1) finalNum = num.substring(0, indexSlash);
						else finalNum = num;

						Log.e("tel2", finalNum);

						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + finalNum));
						startActivity(intent);
						
					
					}
				});


				builder.setNegativeButton(getString(R.string.non), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						// cancel, unlike dismiss, also fires any cancel listener set on the
						// dialog.
						dialog.cancel();


					}
				});

				builder.setTitle(getString(R.string.tel))
				.setMessage(getString(R.string.telmessage));



				// create comes from AlertHelper; the null check ensures show is only called when
				// it returns a dialog.
				Dialog dial = builder.create();
				if(dial != null )
					dial.show();
			}
		});
		
		Log.e("MainActivity.actionBarHeight", " action ba"+MainActivity.actionBarHeight);
		return ret;
	}

	private ViewTreeObserver.OnPreDrawListener onPreDrawListener;
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// The listener is kept in a field so it can later remove itself from this same observer.
		appeler.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener = new ViewTreeObserver.OnPreDrawListener()
		{


			@Override
			public boolean onPreDraw() 
			{
				if(!drawed){
					// A measured height is only available after layout, which is why this runs in
					// a pre-draw callback and not in onCreateView.
					finalHeight = appeler.getMeasuredHeight();

					int width = getActivity().getResources().getDisplayMetrics().widthPixels;
					int height = getActivity().getResources().getDisplayMetrics().heightPixels;
					// Converts 32dp and 14dp to pixels at the current density; at density 3 they
					// give 96 and 42.
					int px= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getActivity().getResources().getDisplayMetrics());
					int margin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getActivity().getResources().getDisplayMetrics());

					
					// the grid fills the screen below the banner and the action bar
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height-MainActivity.actionBarHeight-finalHeight- px);

					// Example of the height set above: a 1920 px tall screen with a 168 px action
					// bar and a 300 px banner gives 1920 - 168 - 300 - 96 = 1356 px for the grid.
					// The new params replace the ones from the XML layout, so the BELOW rule must
					// be added again here to keep the grid under the banner.
					params.addRule(RelativeLayout.BELOW, R.id.Accueil_Appeler);
					params.setMargins(margin, margin, margin, margin);
					gridView.setLayoutParams(params);
					drawed = true;
					Log.e("finalHeight", finalHeight+"");
					// Removing the listener stops this check on every later frame. Returning true
					// lets the current draw go ahead.
					appeler.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
				}
				return true;
			}
		});
	}

	@Override
	public void onResume()
	{
		// A new list and adapter are built on every resume, so the labels always come from the
		// current string resources. Each entry pairs a label, an icon and a fragment class name
		// held as text.
		list = new ArrayList<ItemGridView>();

		list.add(new ItemGridView(getString(R.string.actualites), R.drawable.ic_news, "com.telvifen.mfpma.fragments.ActualitesFragment"));
		list.add(new ItemGridView(getString(R.string.demarche), R.drawable.ic_approach, "com.telvifen.mfpma.fragments.CibleFragment"));
		list.add(new ItemGridView(getString(R.string.poserquestion), R.drawable.ic_faq, "com.telvifen.mfpma.fragments.FaqFragment"));
		list.add(new ItemGridView(getString(R.string.numerosutiles), R.drawable.ic_call, "com.telvifen.mfpma.fragments.NumerosUtilesFragment"));
		list.add(new ItemGridView(getString(R.string.annuaire), R.drawable.ic_directory, "com.telvifen.mfpma.fragments.AnnuaireFragment"));  
		list.add(new ItemGridView(getString(R.string.recrutement), R.drawable.ic_concours, "com.telvifen.mfpma.fragments.RecrutementFragment"));

		gridAdapter = new GridAdapter(getSherlockActivity(),list);
		gridView.setAdapter(gridAdapter);

		// Clears the flag read by the pre-draw listener, then hands over to the base class.
		drawed = false;
		super.onResume();
	}
	
	

}
