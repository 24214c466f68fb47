/*
 * Lists the procedures whose ids arrive in the recherche argument, reading each title and id
 * straight from the Procedure table, and opens ProcedureDetailsFragment for the tapped row. The
 * detail screen also receives the ids of all listed procedures, in list order.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.RechercheListAdapter;
import com.telvifen.mfpma.contents.DBProvider;
import com.telvifen.mfpma.entities.Procedure;

import java.util.ArrayList;

public class RechercheResultProcedures extends BaseFragment {
	RechercheListAdapter rech ;
	private int[] id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.detail_recherche, null);
		//Action Bar
		TextView title = (TextView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
		// The title and image views sit in the activity's action bar, so they are set explicitly
		// for this screen.
		title.setText(getString(R.string.demarche));
		title.setVisibility(View.VISIBLE);

		ImageView img = (ImageView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar);
		img.setVisibility(View.GONE);
	
		ListView list =(ListView) ret.findViewById(R.id.liste_rechereche_detail);
		 id = getArguments().getIntArray("recherche");
		 final ArrayList<Procedure> procedures =new ArrayList<Procedure>();	

		 // The connection comes from the shared DBProvider helper through getReadableDatabase and
		 // serves every lookup in the loop.
		 SQLiteDatabase db= DBProvider.getInstance(getActivity()).myDbHelper.getReadableDatabase();
		 SharedPreferences prefs = getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE);
		 String lang = prefs.getString("lang", "fr");
		 
		
		 Log.e("taille procedure",id.length+"");
		// One query per id. Ids with no row are skipped, so procedures can be shorter than id. For
		// example, ids {4, 7, 9} with no row for 7 give two entries, 4 and 9.
		for( int i=0; i<id.length;i++){
			// The id is an int, so concatenating it gives a plain numeric filter such as
			// idProcedure=7. Only the first matching row is read.
			Cursor cursor = db.query("Procedure", null,"idProcedure="+id[i], null, null,
		            null, null);
		if (cursor != null && cursor.moveToFirst()) {


		Procedure procedure = new Procedure();
		procedure.setLibelle(cursor.getString(cursor.getColumnIndex("libelle")));
		procedure.setIdProcedure(cursor.getInt(cursor.getColumnIndex("idProcedure")));
		Log.e("procedure",procedure.getLibelle()+"");
		procedures.add(procedure);
		}
		// Each cursor is closed inside the loop, so at most one is open at a time.
		cursor.close();
		}
		
		 rech = new RechercheListAdapter(getActivity(), procedures);
		 	list.setAdapter(rech);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position,
						long id) {



					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					Fragment proce = Fragment.instantiate(getActivity(), ProcedureDetailsFragment.class.getName());

					
					
					Bundle arg = new Bundle();
					// The detail screen gets the tapped procedure, its id, the ids of all listed
					// procedures and the results title.
					arg.putSerializable("procedure", (Procedure) adapter.getItemAtPosition(position));
					
					arg.putInt("id_procedure", ((Procedure) adapter.getItemAtPosition(position)).getIdProcedure());
					arg.putIntArray("ids_procedure", getIdProcedure(procedures));
					arg.putString("title", getString(R.string.resultat));
					proce.setArguments(arg);
					
					

					// Back returns to this list, and executePendingTransactions applies the
					// replace immediately.
					ft.addToBackStack(null);

					ft.replace(R.id.fragment, proce);


					ft.commit();
					getActivity().getSupportFragmentManager().executePendingTransactions();


				}



				// Built from the loaded procedures rather than from the id argument, so it holds
				// exactly the rows shown in the list.
				private int[] getIdProcedure(ArrayList<Procedure> procedures) {

					int[] array = new int[procedures.size()];

					for (int i = 0; i < procedures.size(); i++) {
						array[i] = procedures.get(i).getIdProcedure();			

					}

					return array;

				}


			});

		return ret;
	}

}
