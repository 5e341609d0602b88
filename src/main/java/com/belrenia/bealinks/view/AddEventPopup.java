package com.belrenia.bealinks.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.event.AddEventActivity;
import com.belrenia.bealinks.ui.find.AddFriendActivity;
import com.belrenia.bealinks.ui.groupFind.GroupSearchEventActivity;
import com.belrenia.bealinks.ui.groupchat.SelectDevicesActivity;
import com.belrenia.bealinks.util.AppUtils;

/**
 * The "+" menu of the main tabs: publish an event, publish a group find, open a beacon chat room,
 * add a friend. Each entry closes the menu and opens its screen.
 */
public class AddEventPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * LABELS and SCREENS are parallel arrays. Entry i shows LABELS[i] and opens SCREENS[i], so
	 * both arrays need the same length and order.
	 */
	private static final int[] LABELS = {
			R.string.view_popup_add_event,
			R.string.view_popup_add_group_find,
			R.string.view_popup_beacon_room,
			R.string.view_popup_add_friend
	};
	private static final Class<?>[] SCREENS = {
			AddEventActivity.class,
			GroupSearchEventActivity.class,
			SelectDevicesActivity.class,
			AddFriendActivity.class
	};

	private final FragmentActivity activity;

	public AddEventPopup(FragmentActivity activity) {
		super(activity);
		this.activity = activity;

		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		// Items get 12dp above and below and 24dp on each side.
		int padding = AppUtils.dpToPx(12);
		for (int i = 0; i < LABELS.length; i++) {
			TextView item = new TextView(activity);
			item.setText(LABELS[i]);
			item.setTextColor(Color.BLACK);
			item.setPadding(padding * 2, padding, padding * 2, padding);
			// The tag is the entry's index into SCREENS.
			item.setTag(i);
			item.setOnClickListener(this);
			menu.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background: a tap outside or back closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * Drops the menu below the anchor, or closes it when it is already showing.
	 */
	public void showPopupWindow(ImageView anchor) {
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(anchor);
		}
	}

	@Override
	public void onClick(View v) {
		// Closed first so the menu is not still open when the user comes back.
		dismiss();
		// The tag was set from the loop index as an Integer. Unboxing gives the SCREENS index.
		activity.startActivity(new Intent(activity, SCREENS[(Integer) v.getTag()]));
	}
}
