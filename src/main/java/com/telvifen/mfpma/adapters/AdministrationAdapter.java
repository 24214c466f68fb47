/*
 * Lists Administration entries and picks the Arabic or French label for each row. The choice comes
 * from the "lang" value in the private "AUTH" preferences, which defaults to "fr". The inflater is
 * fetched once in the constructor and reused for every row.
 */
package com.telvifen.mfpma.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.Administration;

import java.util.ArrayList;

public class AdministrationAdapter extends BaseAdapter{

	private FragmentActivity mActivity;
	private ArrayList<Administration> list;
    private LayoutInflater inflater=null;
	
	public AdministrationAdapter(FragmentActivity activity, ArrayList<Administration> administrations){
		
		this.mActivity = activity;
        this.list = administrations;
        // Fetched once here so getView does not look up the system service for each row.
        inflater =(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Administration admin = (Administration) getItem(position);
		// convertView is ignored, so every row is a new inflation.
		View view = inflater.inflate(R.layout.adminitem, null);
		TextView adminTitle = (TextView) view.findViewById(R.id.adminAdapterItem);

		// Preferences are read for each row, so a language change shows up on the next redraw
		// without rebuilding the adapter.
		SharedPreferences preferences = mActivity.getSharedPreferences("AUTH",Context.MODE_PRIVATE);
		
		String lang = preferences.getString("lang", "fr");
		
		// Only the exact value "ar" selects Arabic; any other value, the "fr" default included,
		// shows the French label.
		if (lang.equals("ar")) {
			adminTitle.setText("" + admin.getLibAdministrationAr());
		} else {
			adminTitle.setText("" + admin.getLibAdministrationFr());
		}
		return view;
	}

}
