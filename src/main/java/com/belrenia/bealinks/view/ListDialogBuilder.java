/*
 * Builds and shows a custom dialog with an optional title, a list of items and confirm and cancel
 * buttons. The constructor inflates the layout and creates an inner AlertDialog from a separate
 * builder. showDialog then shows that dialog and puts the layout in its window. Clicks on the
 * confirm and cancel views go to onClick, and item clicks go through DialogItemClickListener; each
 * path calls its listener if one is set and then cancels the dialog.
 */
package com.belrenia.bealinks.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrenia.bealinks.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListDialogBuilder extends AlertDialog.Builder implements
		View.OnClickListener {
	/**
	 * Public fields set by callers; each is checked for null before use.
	 */
	public ConfirmListener confirmListener;
	public CancelListener cancelListener;
	private Context context;
	private AlertDialog.Builder builder;
	private View contentView;
	private TextView titleView, messageView, confirmView, cancelView;
	private ListViewForScrollView listView;
	private View dividerView;

	/**
	 * Package-private so DialogItemClickListener can cancel it after an item click.
	 */
	AlertDialog dialog;

	public ListDialogBuilder(Context context) {
		super(context);
		this.context = context;
		initViews();
		// createBuilder must run before createDialog, which reads builder.
		createBuilder();
		createDialog();
	}

	private void initViews() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		contentView = mInflater.inflate(R.layout.dialog_item, null);
		titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		messageView = (TextView) contentView.findViewById(R.id.dialog_message);
		dividerView = contentView.findViewById(R.id.listviewline);
		listView = (ListViewForScrollView) contentView.findViewById(R.id.listitem);
		confirmView = (TextView) contentView.findViewById(R.id.dialog_confirm);
		cancelView = (TextView) contentView.findViewById(R.id.dialog_cancel);
		// Only confirm is wired here; cancel gets its click listener in showCancelButton.
		confirmView.setOnClickListener(this);
	}

	private AlertDialog.Builder createBuilder() {
		builder = new AlertDialog.Builder(context);
		return builder;
	}

	private AlertDialog createDialog() {
		dialog = builder.create();
		return dialog;
	}

	private void setDialogContent() {
		dialog.getWindow().setContentView(contentView);
	}

	// Dialog takes five sixths of the screen width
	private void adjustWidth() {
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Example: a 1080px-wide screen gives 1080 * 5 / 6 = 900px.
		params.width = dm.widthPixels * 5 / 6;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}

	public void showDialog() {
		dialog.show();
		// Must come after show(), because the AlertDialog installs its own layout when first shown
		// and would replace content set earlier.
		setDialogContent();
		// Back presses and outside touches do not cancel the dialog, so only the buttons or an
		// item click close it.
		setDialogCancelable(false);
		adjustWidth();
	}

	public void showCancelButton(String cancelText, CancelListener cancelListener) {
		this.cancelListener = cancelListener;
		cancelView.setVisibility(View.VISIBLE);
		cancelView.setText(cancelText);
		cancelView.setOnClickListener(this);
	}

	/**
	 * Takes a String, so it overloads rather than overrides the builder's setTitle(CharSequence),
	 * and it writes to the custom title view.
	 */
	public void setTitle(String title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public void setItems(String[] items, final ItemSelectListener listener) {
		// With no items, the list and divider stay as they were when the layout was inflated.
		if (items == null || items.length == 0)
			return;

		// Each item becomes a map from "itemtext" to its label, which the adapter binds to
		// R.id.dialoglistitem.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String text : items) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("itemtext", text);
			list.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(context,
				list,
				R.layout.bealinksbuilddialoglistviewitem,
				new String[] { "itemtext" },
				new int[] { R.id.dialoglistitem });
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		dividerView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new DialogItemClickListener(this,listener));
	}

	private void setDialogCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	@Override
	public void onClick(View view) {
		// Clicks are matched by view id; views with any other id fall to default and do nothing.
		switch (view.getId()) {
		case R.id.dialog_confirm:
			if (confirmListener != null)
				confirmListener.onConfirm();
			dialog.cancel();
			break;

		case R.id.dialog_cancel:
			if (cancelListener != null)
				cancelListener.onCancel();
			dialog.cancel();
			break;

		default:
			break;
		}
	}

	public interface ConfirmListener {
		void onConfirm();
	}

	public interface CancelListener {
		void onCancel();
	}
	public interface ItemSelectListener{
		void onItemSelected(AdapterView<?> parent, View view, int position, long id);
	}

}
