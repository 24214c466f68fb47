/*
 * Runs a text search over procedures and FAQ questions in the current language and shows a two-row
 * summary through RechercheAdapter. Both queries use the same LIKE pattern, built from the
 * recherche argument, and the locale from the AUTH preferences, and each query fills its own list.
 * Tapping a row passes the matching id array to RechercheResultProcedures or
 * RechercheResultQuestions, which load and list those entries.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.RechercheAdapter;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.entities.Faq;
import com.telvifen.mfpma.entities.Organisation;
import com.telvifen.mfpma.entities.Procedure;

import java.util.ArrayList;

public class RecherchesFragment extends BaseFragment {

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recherche_liste_adapter,null);
		
		//Action Bar
		TextView title = (TextView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		// The title and image live in the activity's action bar, so this screen sets them itself.
		title.setText(getString(R.string.resultat));
		title.setVisibility(View.VISIBLE);
		
		ImageView img = (ImageView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar);
		img.setVisibility(View.GONE);
		
		Bundle bundle =new Bundle();
		 // rech is the raw search text and goes as-is into both LIKE patterns.
		 final String rech =getArguments().getString("recherche");
		final ArrayList<Procedure> procedures =new ArrayList<Procedure>();
		SQLiteDatabase db= DBProvider.getInstance(null).myDbHelper.getReadableDatabase();
		 SharedPreferences prefs = getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		 String lang = prefs.getString("lang", "fr");
		// Wrapping the term in % lets it match anywhere in the title, and SQLite LIKE ignores the
		// case of ASCII letters by default. For example, rech "permis" with lang "fr" returns
		// every French procedure whose libelle contains permis.
		Cursor cursor = db.query("Procedure", null," locale=? AND libelle like ?", new String[] { lang, "%" + rech + "%" }, null,
	            null, null);
		if (cursor != null) {
		  // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
		  // never runs and the list stays empty.
		  cursor.moveToFirst();
		  
		  while(cursor.isAfterLast() == false){


			Procedure procedure = new Procedure();
			procedure.setLibelle(cursor.getString(cursor.getColumnIndex("libelle")));
			procedure.setIdProcedure(cursor.getInt(cursor.getColumnIndex("idProcedure")));
		procedures.add(procedure);
			cursor.moveToNext();
			}
		}
		cursor.close();
		
		
		final ArrayList<Faq> faqList =new ArrayList<Faq>();  
		// Uses the same pattern and locale as the procedure query, but matches against the
		// question column of Faq.
		Cursor cursorFaq = db.query("Faq", null," locale=? AND question like ?", new String[] { lang, "%" + rech + "%" }, null,
                 null, null);
        if (cursorFaq != null) {
          cursorFaq.moveToFirst();
          
          while(cursorFaq.isAfterLast() == false){


        	  Faq faq = new Faq();
        	  faq.setQuestion(cursorFaq.getString(cursorFaq.getColumnIndex("question")));
        	  faq.setIdFaq(cursorFaq.getInt(cursorFaq.getColumnIndex("idFaq")));
			faqList.add(faq);
                cursorFaq.moveToNext();
                }
        }
		cursorFaq.close();
		
		// Procedures and FAQs are passed as separate lists with null between them, and the click
		// handler reads these same two lists.
		RechercheAdapter recherche = new RechercheAdapter(getActivity(), procedures,null, faqList);
		ListView list =(ListView) view.findViewById(R.id.liste_procedure);
		
		list.setAdapter(recherche);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				// Row 1 opens the FAQ results and row 0 the procedure results. This has to match
				// the row order of RechercheAdapter. Any other position does nothing.
				if(position==1){
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					Fragment newFrag = Fragment.instantiate(getActivity(), RechercheResultQuestions.class.getName());
					Bundle b = new Bundle();
					// Only the FAQ ids are passed, and RechercheResultQuestions reloads the
					// entries from them under the question key.
					b.putIntArray("question", getIdQuestion(faqList));
					newFrag.setArguments(b);
					// The back stack entry lets Back return to this summary, and the transaction
					// is executed at once.
					ft.addToBackStack(null);
					ft.replace(R.id.fragment, newFrag);
					ft.commit();
					getActivity().getSupportFragmentManager().executePendingTransactions();
				}
				  if(position==0){
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					Fragment newFrag = Fragment.instantiate(getActivity(), RechercheResultProcedures.class.getName());
					Bundle b = new Bundle();
					// The procedure ids travel under the recherche key, which
					// RechercheResultProcedures reads back.
					b.putIntArray("recherche", getId(procedures));
					newFrag.setArguments(b);
					ft.addToBackStack(null);
					ft.replace(R.id.fragment, newFrag);
					ft.commit();
					getActivity().getSupportFragmentManager().executePendingTransactions();
				}
			}
			
			private int[] getIdAnnuaire(ArrayList<Organisation> organsation) {
				
				int[] array = new int[organsation.size()];
				
				for (int i = 0; i < organsation.size(); i++) {
					array[i] = organsation.get(i).getIdOrganisation();			
					
				}
				
				return array;
				
			}
			
			// Index i of the result holds the id of faqList entry i, and an empty list gives an
			// empty array.
			private int[] getIdQuestion(ArrayList<Faq> faqList) {
				int[] array = new int[faqList.size()];
				
				for (int i = 0; i < faqList.size(); i++) {
					array[i] = faqList.get(i).getIdFaq();			
					
				}
				
				return array;
				
			}
			
			// Output index i holds the id of procedures entry i.
			private int[] getId(ArrayList<Procedure> procedures) {
				int[] array = new int[procedures.size()];
				
				for (int i = 0; i < procedures.size(); i++) {
					array[i] = procedures.get(i).getIdProcedure();			
					
				}
				
				return array;
				
			}
		});
		
		return view;
	}
}
