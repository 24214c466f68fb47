package com.slidingmenu.lib.app;

import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity: a small working replacement
 * written from this app's calls. The content view and the one SlidingMenu share a FrameLayout,
 * the menu on top at the left, so findViewById finds the views of both.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu mSlidingMenu;
	private FrameLayout mFrame;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
			mFrame = new FrameLayout(this);
			mFrame.addView(mSlidingMenu);
		}
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu();
		// Index 0 keeps the content below the menu.
		mFrame.addView(getLayoutInflater().inflate(layoutResID, mFrame, false), 0);
		super.setContentView(mFrame);
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(layoutResID);
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

}
