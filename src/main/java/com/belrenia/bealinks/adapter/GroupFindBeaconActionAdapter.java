/*
 * Shows a list of beacon actions and routes edits through a BeaconActionEditor. A long press
 * records the row position and opens a menu whose listeners call the editor to modify or delete
 * the action. The adapter is registered as the editor's callback: onActionSaved patches the
 * matching item and onActionDeleted drops the recorded row. When the list becomes empty, the
 * optional OnListEmptyListener is told.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.beaconroom.BeaconActionEditor;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.holder.ActionViewHolder;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.view.ListDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupFindBeaconActionAdapter extends BaseListAdapter<BeaconActionBean> implements
		BeaconActionEditor.OnActionChangeListener, ActionViewHolder.ActionListener {
	BaseActivity activity;
	/**
	 * Row of the last long press. onActionDeleted removes this index, so it must still point at
	 * the deleted action when that callback runs.
	 */
	private int selectedPosition;
	BeaconActionEditor beaconHelper;
	private OnListEmptyListener emptyListener;

	public GroupFindBeaconActionAdapter(AbsListView listView, List<BeaconActionBean> items, BaseActivity activity,
			OnListEmptyListener emptyListener) {
		super(listView, items);
		this.activity = activity;
		this.emptyListener = emptyListener;

		beaconHelper = new BeaconActionEditor(activity);
		beaconHelper.setCallback(this);
	}

	@Override
	protected BaseViewHolder<BeaconActionBean> createViewHolder(int position, ViewGroup parent) {
		return new ActionViewHolder(parent, this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		showActionMenu(position);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

	@Override
	public void onSelected(BeaconActionBean beaconAction) {
		beaconHelper.saveAndNotify(beaconAction);
	}

	@Override
	public void onActionSaved(BeaconActionBean action) {
		// Items are matched by id, and only the execute flag is copied from the saved action.
		for (BeaconActionBean item : items) {
			if (item.getId() == action.getId()) {
				item.setIsExecute(action.getIsExecute());
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void onActionDeleted() {
		// A copy is edited and handed to setItems instead of removing from items directly.
		List<BeaconActionBean> mItems = new ArrayList<BeaconActionBean>(items);
		mItems.remove(selectedPosition);
		setItems(mItems);
		if (mItems.size() == 0 && emptyListener != null) {
			emptyListener.onListEmpty();
		}
	}

	private void showActionMenu(int position) {
		ListDialogBuilder builder = new ListDialogBuilder(activity);
		builder.setTitle(AppUtils.getString2(R.string.beacon_action));
		String[] items = StringUtil.getStringArray2(R.array.beacon_menu);
		final BeaconActionBean bean = this.items.get(position);
		builder.setItems(items, new BeaconMenuClickListener(this, bean));
		builder.showCancelButton(AppUtils.getString2(R.string.cancel), null);
		builder.show();
	}

	public interface OnListEmptyListener {
		public void onListEmpty();
	}

}
