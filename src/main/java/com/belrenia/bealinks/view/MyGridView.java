/*
 * A GridView that measures to the full height of all its rows rather than scrolling, and can hand
 * a touch-down on empty space to a listener.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

	public interface OnInvalidPositionListener {
		boolean onInvalidPositionTouched(int position);
	}

	private OnInvalidPositionListener invalidPositionListener;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring height as AT_MOST with a huge bound makes the grid report the height of every
		// row; shifting by 2 keeps the size within the 30 bits a MeasureSpec holds.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (invalidPositionListener != null) {
			// This branch applies only when a listener is set: a disabled grid then consumes the
			// touch if it is clickable or long-clickable, and the grid never sees it.
			if (!isEnabled()) {
				return isClickable() || isLongClickable();
			} else {
				int i = pointToPosition((int) event.getX(),
						(int) event.getY());
				// Action 0 is ACTION_DOWN and -1 is the position for no item. The grid still
				// receives that down, but the listener's return value decides whether the gesture
				// is kept.
				if ((event.getAction() == 0) && (i == -1)) {
					super.onTouchEvent(event);
					return invalidPositionListener.onInvalidPositionTouched(i);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOnTouchInvalidPositionListener(
			OnInvalidPositionListener listener) {
		this.invalidPositionListener = listener;
	}

}
