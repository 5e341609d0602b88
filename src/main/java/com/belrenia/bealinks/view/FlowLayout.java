package com.belrenia.bealinks.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit,
 * like words in a paragraph. Used for the event tag choices.
 */
public class FlowLayout extends ViewGroup {

	private int horizontalSpacing;
	private int verticalSpacing;

	/**
	 * With only this constructor the layout can be made in code but not inflated from XML.
	 */
	public FlowLayout(Context context) {
		super(context);
	}

	/**
	 * Gaps in pixels between children in a row and between rows.
	 */
	public void setSpacing(int horizontalSpacing, int verticalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Without a width limit everything goes in one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

		int rowWidth = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Children are measured against the full width spec, so one may be wider than a row.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// rowWidth > 0 puts a child wider than maxWidth alone on its row rather than after an
			// empty one. With maxWidth 300, spacing 10 and three children 120 wide, 120 + 10 + 120
			// = 250 fits and the third starts row two.
			if (rowWidth > 0 && rowWidth + horizontalSpacing + w > maxWidth) {
				// Next row.
				usedWidth = Math.max(usedWidth, rowWidth);
				totalHeight += rowHeight + verticalSpacing;
				rowWidth = w;
				rowHeight = h;
			} else {
				rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + w;
				rowHeight = Math.max(rowHeight, h);
			}
		}
		// The last row is never closed inside the loop.
		usedWidth = Math.max(usedWidth, rowWidth);
		totalHeight += rowHeight;

		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Breaks rows by the same rule as onMeasure; if the two differ, children fall outside
			// the measured height.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			// The gap is added after each child, so x already includes it when the next fit is
			// checked.
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
