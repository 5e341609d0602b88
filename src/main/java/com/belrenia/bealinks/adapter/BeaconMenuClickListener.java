/*
 * Handles the choice made in a beacon action's long-press menu. Index 0 opens the edit page for
 * the bound action; index 1 asks for confirmation and hands deletion to
 * DeleteConfirmClickListener.
 */
package com.belrenia.bealinks.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.ListDialogBuilder;

class BeaconMenuClickListener implements ListDialogBuilder.ItemSelectListener {
	final GroupFindBeaconActionAdapter outer;
	final BeaconActionBean bean;

	BeaconMenuClickListener(GroupFindBeaconActionAdapter outer, BeaconActionBean bean) {
		this.outer = outer;
		this.bean = bean;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of the beacon_menu string array, and any other position does
		// nothing.
		switch (position) {
		//修改
		case 0:
			outer.beaconHelper.openModifyPage(bean);
			break;
		//删除
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(outer.activity);
			builder.setTitle(AppUtils.getString2(R.string.delete_action));
			builder.setMessage(AppUtils.getString2(R.string.confirm_delete_action));
			// The negative button has no listener, so cancelling only closes the dialog and the
			// action stays.
			builder.setPositiveButton(AppUtils.getString2(R.string.sure), new DeleteConfirmClickListener(this))
					.setNegativeButton(AppUtils.getString2(R.string.cancel), null);
			builder.create().show();
			break;
		}
	}
}
