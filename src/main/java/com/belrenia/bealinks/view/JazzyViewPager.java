package com.belrenia.bealinks.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * View pager whose pages may sit in an OutlineContainer; the outline colour is shared by all of
 * them.
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * Read by every OutlineContainer on each draw.
	 */
	public static int outlineColor = Color.WHITE;

	/**
	 * outlineColor is static: changing it affects every pager's containers, not just this one's.
	 */
	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
