/*
 * Keeps two arrow images in step with the horizontal scroll position. Once setImageRightLeft hands
 * over the arrows and the content layout, every scroll change and layout pass recomputes which
 * arrows show: the left one once scrolled past 0, the right one while content extends beyond the
 * visible width.
 */
package com.telvifen.mfpma.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Horizontal strip that shows its right and left arrow images only while more content lies that
 * way.
 */
public class ScrollView extends HorizontalScrollView {

	/**
	 * All three stay null until setImageRightLeft; updateArrows tests only content, so they must
	 * be set together.
	 */
	private ImageView right, left;
	private LinearLayout content;

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageRightLeft(ImageView right, ImageView left, LinearLayout content) {
		this.right = right;
		this.left = left;
		this.content = content;
		// Applies the arrows at once instead of waiting for the next scroll or layout.
		updateArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArrows();
	}

	private void updateArrows() {
		// Layout can run before setImageRightLeft, and without this guard the null arrows would be
		// dereferenced.
		if (content == null)
			return;
		int x = getScrollX();
		// Padding is excluded: width 200 with padding 10 on each side leaves 180; scrolled to 20
		// with content 300, 20 + 180 = 200 < 300 keeps the right arrow, and 20 > 0 shows the left
		// one.
		int visible = getWidth() - getPaddingLeft() - getPaddingRight();
		left.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		right.setVisibility(x + visible < content.getWidth() ? View.VISIBLE : View.INVISIBLE);
	}

}
