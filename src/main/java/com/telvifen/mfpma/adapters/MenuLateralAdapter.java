/*
 * Fills the sliding side menu with ItemGridView entries, each showing an icon and a name, and
 * routes taps by fragment class name and position. The call-centre entry calls Utils.callCenter.
 * Positions 4 and 5 hand off through Utils.goToIdaratiApp. Any other entry clears the whole back
 * stack and replaces R.id.fragment with the entry's fragment. The site entry also opens a web
 * address in a browser. Every branch except the call-centre one then toggles the SlidingMenu
 * passed to the constructor.
 */
package com.telvifen.mfpma.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.entities.ItemGridView;
import com.telvifen.mfpma.utils.Utils;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class MenuLateralAdapter extends BaseAdapter{

	FragmentActivity mActivity;
	Context cont;
	List<ItemGridView> items;
	SlidingMenu menu;
	
	public MenuLateralAdapter(FragmentActivity ma, List<ItemGridView> items, SlidingMenu menu) {
		this.mActivity=ma;
		this.items=items;
		this.menu = menu;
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

		final ItemGridView item = (ItemGridView) getItem(position);

		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.menu_layout, null);
		}

		TextView titre=(TextView) convertView.findViewById(R.id.menu_item_label);
		titre.setText(""+item.getNom());
		// Declared final so the click listener can later choose the web address for this language.
		final String lang = mActivity.getSharedPreferences("AUTH",Context.MODE_PRIVATE).getString("lang", "fr");

		ImageView img = (ImageView) convertView.findViewById(R.id.menu_item_icon);
		img.setImageResource(item.getImage());
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Matched on the fully qualified class name string, so renaming or moving that
				// fragment class changes which branch runs.
				if(item.getFragmentName().equals("com.telvifen.mfpma.fragments.AppelerFragment"))
				{
					Utils.callCenter(mActivity);
				}
				else 
					{
					// Here position 4 uses the first package name and position 5 the second, the
					// reverse of the positions GridAdapter uses.
					if(position==4)
						   Utils.goToIdaratiApp(mActivity, "ma.emploipublic.mobile", mActivity.getString(R.string.exit_app_msg_emploi));
						else
							if(position==5)
							   Utils.goToIdaratiApp(mActivity, "com.telvifen.apps.idaratimap", mActivity.getString(R.string.exit_app_msg_map));
						else
					   {
					FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
					// Popping the whole back stack before committing the replace makes each menu
					// choice a fresh top-level screen rather than one stacked on earlier screens.
					mActivity.getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
					if(item.getFragmentName().equals("com.telvifen.mfpma.fragments.AccueilFragment"))
			    		mActivity.getSupportFragmentManager().popBackStack("newFrag",FragmentManager.POP_BACK_STACK_INCLUSIVE);
					Fragment newFrag = Fragment.instantiate(
							mActivity, item.getFragmentName());
					ft.addToBackStack(null);
					ft.replace(R.id.fragment, newFrag, "newFrag");
					ft.commit();
					mActivity.getSupportFragmentManager().executePendingTransactions();
					// The site entry still commits its fragment first. It then empties and flushes
					// the back stack, opens the language-specific address with ACTION_VIEW, and
					// empties the back stack once more.
					if(item.getFragmentName().equals("com.telvifen.mfpma.fragments.VisiterFragment"))
					{
						String url;
						if(lang.equals("ar"))
							url = "http://www.service-public.ma/ar/web/guest/home";
						else
							url = "http://www.service-public.ma/web/guest/home";
						
						mActivity.getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
						mActivity.getSupportFragmentManager().executePendingTransactions();
						
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						mActivity.startActivityForResult(browserIntent, 0);
						
						mActivity.getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

					}
					}
					// Runs after both the hand-offs and the fragment navigation; the call-centre
					// branch does not reach it.
					menu.toggle();
		        }
			}
		});
		return convertView;
	}

}
