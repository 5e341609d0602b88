package com.belrenia.bealinks.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet with the share targets of an event and a cancel button. The dialog shows itself
 * when made. Each grid item is a map whose "ItemText" is the target's label, which the item
 * listeners match on, so the labels below must not change.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * The labels double as keys that item listeners compare against, and their order sets the grid
	 * order.
	 */
	private static final String[] TARGETS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "必邻"};

	private GridView gridView;
	private Button cancelButton;
	private View.OnClickListener buttonClickListener;

	public ShareDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (String target : TARGETS) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// All targets share the platform share icon.
			item.put("ItemImage", android.R.drawable.ic_menu_share);
			item.put("ItemText", target);
			items.add(item);
		}

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = AppUtils.dpToPx(8);
		content.setPadding(padding, padding, padding, padding);

		gridView = new GridView(activity);
		// Four columns, so the five targets take two rows.
		gridView.setNumColumns(4);
		// The platform layout places the icon beside the text; the keys map in order to icon and
		// text1.
		gridView.setAdapter(new SimpleAdapter(activity, items, android.R.layout.activity_list_item,
				new String[]{"ItemImage", "ItemText"}, new int[]{android.R.id.icon, android.R.id.text1}));
		content.addView(gridView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		cancelButton = new Button(activity);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(this);
		content.addView(cancelButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(content);
		// Window settings come after setContentView: the sheet sits at the bottom, spans the full
		// width, and wraps the grid and button in height.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		show();
	}

	/**
	 * Replaces the cancel button's default, which only closes the dialog.
	 */
	public void setOnButtonClickListener(View.OnClickListener listener) {
		// With a listener set, a cancel tap no longer closes the dialog; the listener must dismiss
		// it.
		this.buttonClickListener = listener;
	}

	/**
	 * Gets the tapped target; parent.getItemAtPosition(position) is the target's map.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// The grid exists from the constructor on, so this can be called any time after
		// construction.
		gridView.setOnItemClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		if (buttonClickListener != null) {
			buttonClickListener.onClick(v);
		} else {
			dismiss();
		}
	}
}
