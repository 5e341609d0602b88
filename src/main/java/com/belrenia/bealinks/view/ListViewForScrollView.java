package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent (or a wrap-content dialog) without a scroll bar of its own.
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST size (the top two bits are the mode) lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The parent's width spec passes through unchanged; only the height limit is lifted, so
		// the list's height is the sum of its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
