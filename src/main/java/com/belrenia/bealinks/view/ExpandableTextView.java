package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows its first few lines and opens to the full text, and back, when tapped.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	/**
	 * Lines shown while collapsed.
	 */
	private static final int COLLAPSED_LINES = 3;

	private boolean expanded = false;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setEllipsize(android.text.TextUtils.TruncateAt.END);
		// Setting the listener also makes the text clickable, so taps reach onClick.
		setOnClickListener(this);
	}

	/**
	 * New text always starts collapsed.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Also resets a box that was opened, so new text never shows in full at first.
		expanded = false;
		setMaxLines(COLLAPSED_LINES);
		super.setText(text, type);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		// MAX_VALUE lifts the limit, so the ellipsis goes away.
		setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
