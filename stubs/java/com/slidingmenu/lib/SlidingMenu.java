package com.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library: a small working replacement written from this app's
 * calls. The menu is a plain view laid over the left part of the activity content
 * (see SlidingFragmentActivity); it is GONE while closed and VISIBLE while open. There is no
 * sliding animation, so the scroll scale, shadow, fade, mode and touch mode are accepted and
 * ignored; the behind width is applied.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	public interface OnCloseListener {
		public void onClose();
	}

	private OnCloseListener mCloseListener;

	public SlidingMenu(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		// Touches on the open menu stay in it instead of reaching the content below.
		setClickable(true);
		setVisibility(View.GONE);
	}

	/**
	 * Replaces the menu's views with the given layout.
	 */
	public void setMenu(int res) {
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, this, true);
	}

	public void setBehindWidth(int width) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		setLayoutParams(params);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindScrollScale(float scrollScale) {
	}

	public void setShadowWidth(int width) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	/**
	 * Opens the menu when closed, closes it when open; every close calls the OnCloseListener.
	 */
	public void toggle() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			if (mCloseListener != null)
				mCloseListener.onClose();
		} else {
			setVisibility(View.VISIBLE);
		}
	}

}
