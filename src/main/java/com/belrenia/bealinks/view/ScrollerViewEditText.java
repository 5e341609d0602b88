/*
 * EditText that keeps its gestures from being taken by its parent. On press and on move it asks
 * the parent not to intercept, so a drag scrolls the text even inside a scrolling container; the
 * normal EditText handling then runs.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ScrollerViewEditText extends EditText {

	public ScrollerViewEditText(Context context) {
		super(context);
	}

	public ScrollerViewEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollerViewEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
		}
		return super.onTouchEvent(event);
	}
}
