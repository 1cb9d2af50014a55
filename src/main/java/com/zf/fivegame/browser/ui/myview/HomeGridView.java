/*
 * A grid view that measures itself at the full height of its content, so every item is laid out
 * rather than only the ones that fit. isOnMeasure is true from onMeasure until the next onLayout,
 * which lets code see which layout phase the grid is in.
 */
package com.zf.fivegame.browser.ui.myview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class HomeGridView extends GridView {

	private SwipeRefreshLayout refreshLayout;
	public boolean isOnMeasure = false;
	
	public HomeGridView(Context context) {
		super(context);
		
	}

	public HomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public void setFrereshLayout(SwipeRefreshLayout freshLayout){
		this.refreshLayout = freshLayout;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
		// bits hold the mode. AT_MOST with that size lets the grid grow to the height of all its
		// rows.
		isOnMeasure = true;
		// 高度不受限制，显示全部条目
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Clears the flag before the children are laid out, so code run during layout sees it as
		// false.
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}


}
