package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

/**
 * List of nearby devices with an optional footer row built from a layout.
 */
public class DeviceListView extends ListView {

	private View footerView;

	public DeviceListView(Context context) {
		super(context);
	}

	public DeviceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates layoutId as the footer; a footer set before is removed first, so there is at most
	 * one.
	 */
	public void setFooterLayout(int layoutId) {
		removeFooter();
		// Inflated with the list as parent for its layout params but not attached; addFooterView
		// attaches it.
		footerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		// true makes the footer clickable like a row, at the position after the adapter's rows.
		addFooterView(footerView, null, true);
	}

	public void removeFooter() {
		if (footerView != null) {
			removeFooterView(footerView);
			// Cleared so a second call does nothing.
			footerView = null;
		}
	}
}
