/*
 * ImageView that, after normal measuring, enlarges itself by a whole-number factor when both sides
 * are below the maxDimension attribute. It takes the largest factor that keeps both sides within
 * that limit. A value of -1, the default when the attribute is absent, turns this off.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrenia.bealinks.R;

public class WXImageViewLayout extends ImageView {

	private float maxDimension;

	public WXImageViewLayout(Context context) {
		this(context, null);
	}

	public WXImageViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WXImageViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.WXImageViewLayout);
		maxDimension = typedArray.getDimension(0, -1);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (maxDimension == -1) {
			return;
		}

		if (getMeasuredWidth() < maxDimension
				&& getMeasuredHeight() < maxDimension) {

			// Example: maxDimension 300 and a measured size of 100 by 60 give ratios 3.0 and 5.0;
			// the smaller one, 3, scales the view to 300 by 180. A factor of 1 leaves the size
			// unchanged.
			float ratioWidth = maxDimension / getMeasuredWidth();
			float ratioHeight = maxDimension / getMeasuredHeight();

			int ratio = 1;
			if (ratioWidth < ratioHeight) {
				ratio = (int) ratioWidth;
			} else {
				ratio = (int) ratioHeight;
			}

			setMeasuredDimension(getMeasuredWidth() * ratio,
					getMeasuredHeight() * ratio);
		}
	}
}
