package com.belrenia.bealinks.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belrenia.bealinks.util.AppUtils;

/**
 * Row of dots under a view pager, one per page, with the current page's dot filled.
 */
public class CircleIndicator extends View {

	/**
	 * SLIDE moves the filled dot with the scroll offset; SOLO moves it only when a page is
	 * selected.
	 */
	public enum Mode {
		SLIDE, SOLO
	}

	Mode mode = Mode.SLIDE;

	private int count;
	/**
	 * Page index plus scroll offset, for example 1.5 halfway between the second and third page.
	 */
	private float selected;

	private final int radius = AppUtils.dpToPx(3);
	private final int gap = AppUtils.dpToPx(8);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setColor(Color.WHITE);
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setColor(Color.WHITE);
	}

	/**
	 * The pager must have its adapter; the dot count is taken from it now.
	 */
	public void setViewPager(ViewPager viewPager) {
		// The count is read once; pages added later get no dots until setViewPager is called
		// again.
		count = viewPager.getAdapter().getCount();
		selected = viewPager.getCurrentItem();
		// ViewPager keeps one such listener, so one set on the pager before is replaced.
		viewPager.setOnPageChangeListener(new CircleIndicatorPageListener(this));
		// Width depends on the count, so the view is measured again.
		requestLayout();
		invalidate();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	void selectDot(int position, float offset) {
		selected = position + offset;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With radius 3 dp and gap 8 dp, three dots need 3 * 6 + 2 * 8 = 34 dp; no dots measure 0.
		int width = count > 0 ? count * 2 * radius + (count - 1) * gap : 0;
		// The dot diameter plus one spare pixel above and below.
		int height = 2 * radius + 2;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		int step = 2 * radius + gap;
		int rowWidth = count * 2 * radius + (count - 1) * gap;
		// Centres the row; left is the centre of the first dot. A 100 px view with a 34 px row
		// gives 33 + radius.
		float left = (getWidth() - rowWidth) / 2f + radius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, dotPaint);
		}
		// Drawn over the outlines at a fractional index, so with selected 1.5 the filled dot sits
		// halfway between the second and third.
		canvas.drawCircle(left + selected * step, cy, radius, selectedPaint);
	}
}
