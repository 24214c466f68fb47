/*
 * Builds the home grid tiles from ItemGridView entries. Each tile is sized from the screen metrics
 * minus MainActivity.actionBarHeight and AccueilFragment.finalHeight; those static values are read
 * at bind time, so their current values decide the tile size. Tapping a tile's image hands off
 * through Utils.goToIdaratiApp for positions 4 and 5. Any other position replaces the
 * R.id.fragment container with the entry's fragment on the back stack. Every tap is then logged to
 * FlurryAgent under the entry's fragment name.
 */
package com.telvifen.mfpma.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.telvifen.mfpma.MainActivity;
import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.ItemGridView;
import com.telvifen.mfpma.fragments.AccueilFragment;
import com.telvifen.mfpma.utils.Utils;
import com.flurry.android.FlurryAgent;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	SherlockFragmentActivity mActivity;
	Context cont;
	List<ItemGridView> items;

	public GridAdapter(SherlockFragmentActivity ma, List<ItemGridView> items) {
		this.mActivity=ma;
		this.items=items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ItemGridView g = (ItemGridView) getItem(position);

		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.adapter_accueil, null);
		}

		TextView titre=(TextView) convertView.findViewById(R.id.grid_item_label);
		ImageView image=(ImageView) convertView.findViewById(R.id.grid_item_image);
		int width = parent.getContext().getResources().getDisplayMetrics().widthPixels;
		int height = parent.getContext().getResources().getDisplayMetrics().heightPixels;
		// Screen height minus the action bar and the height reserved by AccueilFragment
		height = height - MainActivity.actionBarHeight - AccueilFragment.finalHeight;
		// For example, a screen 1920 pixels tall with 100 and 300 subtracted leaves 1520, which
		// gives a minimum tile height of 1520/3.4 = 447 pixels.
		convertView.setMinimumHeight((int) (height/3.4));
		convertView.setMinimumWidth(width);
		mActivity.getSharedPreferences("AUTH",Context.MODE_PRIVATE).getString("lang", "fr");

			titre.setText(""+g.getNom());
	    image.setImageResource(g.getImage());
	    // The image bounds divide by 3.8 rather than 3.4, so the image is capped a little smaller
	    // than the tile; a width of 1080 gives a maximum image width of 284.
	    image.setMaxWidth((int) (width/3.8));
	    image.setMaxHeight((int) (height/3.8));
	    // The listener is set on the image rather than the whole tile and captures position; it is
	    // set again on every bind, so a recycled view gets the right position.
	    image.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// Positions 5 and 4 are tied to fixed package names whatever the item list holds,
				// so reordering the items changes which tiles trigger the hand-off.
				if(position==5)
				   Utils.goToIdaratiApp(mActivity, "ma.emploipublic.mobile", mActivity.getString(R.string.exit_app_msg_emploi));
				else
					if(position==4)
					   Utils.goToIdaratiApp(mActivity, "com.telvifen.apps.idaratimap", mActivity.getString(R.string.exit_app_msg_map));
				else{
				// Reads the item for this position again; the logging call below uses the outer g,
				// which is the same entry.
				ItemGridView g = (ItemGridView) getItem(position);
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				Fragment newFrag = Fragment.instantiate(
						mActivity, g.getFragmentName());
				ft.addToBackStack(null);
				ft.replace(R.id.fragment, newFrag, "newFrag");
				ft.commit();
				mActivity.getSupportFragmentManager().executePendingTransactions();
				}
				// Runs for every branch, including the two hand-offs.
				FlurryAgent.logEvent(g
						.getFragmentName());
		
			}
		});
		return convertView;
	}

	

}
