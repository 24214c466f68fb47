/*
 * Every fragment derived from this one reports a Flurry page view each time it starts.
 */
package com.telvifen.mfpma.fragments;

import com.actionbarsherlock.app.SherlockFragment;
import com.flurry.android.FlurryAgent;

public class BaseFragment extends SherlockFragment {

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onPageView();
    }
	
}
