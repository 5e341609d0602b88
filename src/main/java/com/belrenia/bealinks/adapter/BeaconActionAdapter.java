/*
 * Lists a beacon's actions and lets the user manage them from a long-press menu. A long press
 * remembers the row in selectedPosition and opens a dialog whose item clicks go to an
 * ActionItemClickListener holding this adapter, a BeaconActionEditor and the pressed action. Each
 * editor gets this adapter as its OnActionChangeListener: onActionSaved copies the execute flag
 * onto the matching item, and onActionDeleted drops the remembered row and fires OnEmptyListener
 * when nothing is left.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.beaconroom.BeaconActionEditor;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.BeaconActionHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.view.ListDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class BeaconActionAdapter extends BaseListAdapter<BeaconActionBean> implements BeaconActionEditor.OnActionChangeListener, BeaconActionHolder.OnActionSelectedListener {

    private OnEmptyListener emptyListener;

    BaseActivity activity;
    /**
     * Row index recorded on long press; onActionDeleted removes exactly this index, so it has to
     * be set before a delete is reported.
     */
    private int selectedPosition;

    public BeaconActionAdapter(AbsListView listView, List<BeaconActionBean> items, BaseActivity activity, OnEmptyListener listener) {
        super(listView, items);
        this.activity = activity;
        this.emptyListener = listener;
    }

    @Override
    protected BaseViewHolder<BeaconActionBean> createViewHolder(int position, ViewGroup parent) {
        return new BeaconActionHolder(parent, this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        showActionMenu(position);
        return true;
    }

    @Override
    public void onActionSelected(BeaconActionBean action) {
        BeaconActionEditor editor = new BeaconActionEditor(activity);
        editor.setCallback(this);
        editor.saveAndNotify(action);
    }

    @Override
    public void onActionSaved(BeaconActionBean data) {
        // Matches by id and copies only the execute flag, so other fields of the list item stay as
        // they were; an unmatched id changes nothing but still refreshes the list.
        for (BeaconActionBean bean : items) {
            if (bean.getId() == data.getId()) {
                bean.setIsExecute(data.getIsExecute());
                break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onActionDeleted() {
        // Works on a copy and passes it to setItems instead of editing the current list in place.
        // Example: three actions with row 1 selected leave rows 0 and 2.
        List<BeaconActionBean> actions = new ArrayList<BeaconActionBean>(items);
        actions.remove(selectedPosition);
        setItems(actions);
        if (actions.size() == 0 && emptyListener != null) {
            emptyListener.onEmpty();
        }
    }

    /**
     * Builds the menu from the beacon_menu string array; a new editor is made for each menu and
     * wired to this adapter before the click listener receives it.
     */
    private void showActionMenu(int position) {
        ListDialogBuilder actionDialog = new ListDialogBuilder(activity);
        actionDialog.setTitle(AppUtils.getString2(R.string.beacon_action));

        String[] menus = StringUtil.getStringArray2(R.array.beacon_menu);

        BeaconActionBean beaconActionBean = items.get(position);

        BeaconActionEditor editor = new BeaconActionEditor(activity);
        editor.setCallback(this);
        actionDialog.setItems(menus, new ActionItemClickListener(this, editor, beaconActionBean));
        actionDialog.showCancelButton(AppUtils.getString2(R.string.cancel), null);
        actionDialog.show();
    }

    public interface OnEmptyListener {
        void onEmpty();
    }
}
