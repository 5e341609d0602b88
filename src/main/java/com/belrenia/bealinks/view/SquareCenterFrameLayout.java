/*
 * FrameLayout made square by its width. It first takes the size each spec allows (0 when a spec is
 * UNSPECIFIED), then measures again with that width as an exact spec for both sides, so the height
 * spec only affects the first pass.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareCenterFrameLayout extends FrameLayout {

	public SquareCenterFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareCenterFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareCenterFrameLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));
		
		int childWidthSize = getMeasuredWidth();
		// Example: a width spec of at most 200 and an exact height of 500 end up as 200 by 200.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
