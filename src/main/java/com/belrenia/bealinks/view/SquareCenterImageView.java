/*
 * ImageView made square from its width. It records the spec sizes first, then remeasures through
 * ImageView with the measured width as the exact spec for both sides.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareCenterImageView extends ImageView {
	

	public SquareCenterImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareCenterImageView(Context context) {
		super(context);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));
		
		int childWidthSize = getMeasuredWidth();
		// An UNSPECIFIED width spec yields 0 here, so the view collapses to 0 by 0.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
