/*
 * FrameLayout that derives one side from the other, using ratio as width divided by height. With
 * relative 0, an exact width fixes the height; with relative 1, an exact height fixes the width.
 * Any other case, or a ratio of 0, falls back to normal FrameLayout measuring.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belrenia.bealinks.R;

public class RatioLayout extends FrameLayout {

	/**
	 * Width over height. It defaults to 1.0 from XML, but stays 0 with the code-only constructor
	 * until setRatio is called, and 0 turns the ratio off.
	 */
	private float ratio;
	private int relative = 0;

	public RatioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RatioLayout);
		ratio = typedArray.getFloat(0, 1.0f);
		relative = typedArray.getInt(1, 0);
		typedArray.recycle();
	}

	public RatioLayout(Context context) {
		super(context);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setRelative(int relative) {
		// Values other than 0 and 1 are ignored, so the previous mode stays.
		if (relative > 1 || relative < 0) {
			return;
		}

		this.relative = relative;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width, height;

		if (widthMode == MeasureSpec.EXACTLY && ratio != 0.0f
				&& relative == 0) {
			// Example: an exact width of 400 with 10 padding on each side gives 380 content width.
			// Ratio 1.5 then gives (int)(253.33 + 0.5) = 253 content height, so the view measures
			// 400 by 273.
			width = widthSize - getPaddingLeft() - getPaddingRight();
			height = (int) (width / ratio + 0.5f);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);

			// Children are measured with the content size, padding excluded, as exact specs.
			super.measureChildren(widthMeasureSpec, heightMeasureSpec);
			height += getPaddingTop() + getPaddingBottom();

			super.setMeasuredDimension(widthSize, height);
		} else if (heightMode == MeasureSpec.EXACTLY && ratio != 0.0f
				&& relative == 1) {
			// Mirror case: an exact height of 300 with no padding and ratio 0.75 gives width
			// (int)(225 + 0.5) = 225.
			height = heightSize - getPaddingTop() - getPaddingBottom();
			width = (int) (height * ratio + 0.5f);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
			super.measureChildren(widthMeasureSpec, heightMeasureSpec);
			width += getPaddingLeft() + getPaddingRight();
			super.setMeasuredDimension(width, heightSize);
		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
