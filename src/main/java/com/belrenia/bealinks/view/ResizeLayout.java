/*
 * RelativeLayout that reports each size change, with the new and old width and height, to one
 * optional OnResizeListener after the normal size-change handling. Setting a listener replaces the
 * previous one, and null stops the reports.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
	private OnResizeListener listener;

	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	public void setOnResizeListener(OnResizeListener l) {
		listener = l;
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onResize(w, h, oldw, oldh);
		}
	}

}
