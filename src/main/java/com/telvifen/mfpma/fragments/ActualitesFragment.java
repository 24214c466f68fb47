/*
 * Shows a pull-to-refresh list of news items for the saved language, first from a local store and
 * then refreshed from a web service. onCreateView loads the stored items into the adapter and
 * starts ActualiteTask when none are stored; pulling the list starts the task again. The task
 * downloads and parses the feed in the background, writes it through ActualitesProvider on the UI
 * thread, and re-reads the store so the adapter shows stored data. Tapping an item opens a details
 * fragment with the whole list and the tapped position, and onPause cancels a running task.
 */
package com.telvifen.mfpma.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.adapters.ActualiteAdapter;
import com.telvifen.mfpma.contents.ActualitesProvider;
import com.telvifen.mfpma.entities.Actualites;
import com.telvifen.mfpma.utils.AlertHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActualitesFragment extends BaseFragment{

	private PullToRefreshListView list;
	private ArrayList<Actualites> listeActualites;
	private ActualiteAdapter adapter;
	private boolean isFirstTime=true;
	private static final String LINK="http://www.gov-portal.example:8888/webservice/index.php/Portail/actualites/fr/?api_key=YOUR_API_KEY";
	private static final String LINKA="http://www.gov-portal.example:8888/webservice/index.php/Portail/actualites/ar/?api_key=YOUR_API_KEY";
	private String lang;
	private String url;
	/**
	 * Last started refresh task, kept so onPause can cancel it; each pull or first load replaces
	 * it.
	 */
	private AsyncTask<Object, Object, Object> task;
	
	@Override
	public void onPause() {
		super.onPause();
		// A cancelled task goes to onCancelled instead of onPostExecute, which closes the dialog
		// and ends the pull animation without touching the store.
		if(task!=null&&task.getStatus()==Status.RUNNING)
			task.cancel(true);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.actualites_frag, null);
        list = (PullToRefreshListView) ret.findViewById(R.id.actualites_list);
        TextView title = (TextView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
        title.setText(getString(R.string.actualites));
        title.setVisibility(View.VISIBLE);
        ((ImageView)getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar)).setVisibility(View.GONE);
        // The language defaults to "fr" and selects both the stored rows and the feed URL.
        lang = getActivity().getSharedPreferences("AUTH",
		        Context.MODE_PRIVATE).getString("lang", "fr");
        list.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				task=new ActualiteTask().execute();
			}
		});
        list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment actualite = Fragment.instantiate(getActivity(),ActualitesDetailsFragment.class.getName());
                Bundle arg = new Bundle();
                // The details screen gets the tapped item, the ids of every item in list order and
                // the list itself, so it can move between items starting from pos.
                arg.putSerializable("des", (Actualites)adapter.getItemAtPosition(pos));
                arg.putIntArray("IdActualite", getId(listeActualites));
                arg.putSerializable("list", listeActualites);
                arg.putInt("pos",pos);
                actualite.setArguments(arg);
                ft.addToBackStack(null);
                ft.replace(R.id.fragment, actualite);
                ft.commit();
                // Runs the replace at once instead of leaving it queued for a later pass of the
                // main loop.
                getActivity().getSupportFragmentManager().executePendingTransactions();
			}
        	
			// Copies article ids in list order, e.g. items with ids 5, 9 and 2 give {5, 9, 2}; an
			// empty list gives an empty array.
			private int[] getId(ArrayList<Actualites> actualites){
        		int[] array = new int[actualites.size()];
        		for (int i = 0; i < actualites.size(); i++)
					array[i] = actualites.get(i).getArticleId();
        		return array;
        	}
		});
        listeActualites = ActualitesProvider.getActualites(getActivity(),lang);
        adapter = new ActualiteAdapter(getActivity(), listeActualites);
		list.setAdapter(adapter);
		// Nothing is stored for this language, so the feed is fetched right away instead of
		// waiting for a pull.
		if(listeActualites.size()==0)
			task=new ActualiteTask().execute();
		return ret;
	}
	
	private class ActualiteTask extends AsyncTask<Object, Object,Object>{
		private Dialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			AlertHelper builder = new AlertHelper(getActivity());
			builder.setMessage(getActivity().getString(R.string.maj));
			progressDialog = builder.createProgress();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	 	
		@Override
		protected Object doInBackground(Object... params) {
			// Any value other than "ar" uses the French feed.
			if(lang.equals("ar"))
				url = LINKA;
			else
				url = LINK;
			// Built here and handed to onPostExecute, so the list the adapter shows is only
			// replaced on the UI thread.
			ArrayList<Actualites> actualites = new ArrayList<Actualites>();
			try {
		        URLConnection connection = new URL(url).openConnection();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 16 * 1024);
		        StringBuffer builder = new StringBuffer();
		        String line;
		        while ((line = reader.readLine()) != null)
		        	builder.append(line).append("\n");
		        reader.close();
		        // The body must be a JSON object whose "actualites" array holds one object per
		        // item; a missing key or malformed JSON throws and ends in the catch.
		        JSONObject json = new JSONObject(builder.toString());
		        JSONArray array= json.getJSONArray("actualites");
		        for(int j=0;j<array.length();j++){
					JSONObject empp=array.getJSONObject(j);
					Actualites actu=new Gson().fromJson(empp.toString(), Actualites.class);
					// Items without contenu use their description as content.
					if(actu.getContenu()==null)
						actu.setContenu(actu.getDescription());
					actualites.add(actu);
				}
				return actualites;
		    }
		    catch(Exception e){
		    	 Log.e("erreur actualite",""+e.toString());
		    }
			// On any failure the current list is returned, so onPostExecute still runs its usual
			// path with the items already shown.
			return listeActualites;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// The dialog is closed before the cancellation check, so it never stays open after the
			// task ends.
			progressDialog.dismiss();
			if(!isCancelled()){
				ActualitesProvider.insertActualites(getActivity(), (ArrayList<Actualites>) result);
				// Re-reading the store instead of showing result directly keeps the adapter on
				// what the provider holds for lang.
				listeActualites = ActualitesProvider.getActualites(getActivity(), lang);
				adapter.setActualites(listeActualites);
				adapter.notifyDataSetChanged();
				list.onRefreshComplete();
			}
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			list.onRefreshComplete();
		}
	}
}
