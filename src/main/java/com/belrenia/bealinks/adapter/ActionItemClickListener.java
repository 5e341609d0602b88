/*
 * Handles a choice from a per-action list dialog: position 0 asks the editor to open the modify
 * page for the bound action, and position 1 shows a confirm dialog. That dialog's positive button
 * hands off to DeleteConfirmListener, which deletes the action through the same editor.
 */
package com.belrenia.bealinks.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.beaconroom.BeaconActionEditor;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.ListDialogBuilder;

class ActionItemClickListener implements ListDialogBuilder.ItemSelectListener {
    /**
     * Supplies the activity that hosts the confirmation dialog.
     */
    final BeaconActionAdapter owner;
    final BeaconActionEditor listener;
    final BeaconActionBean bean;

    ActionItemClickListener(BeaconActionAdapter owner, BeaconActionEditor listener, BeaconActionBean bean) {
        this.owner = owner;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Positions follow the dialog rows in order; any other position does nothing.
        switch (position) {

            case 0:
                listener.openModifyPage(bean);
                break;

            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                builder.setTitle(AppUtils.getString2(R.string.delete_action));
                builder.setMessage(AppUtils.getString2(R.string.confirm_delete_action));
                // Cancel passes a null listener, so it only dismisses the dialog and nothing is
                // deleted.
                builder.setPositiveButton(AppUtils.getString2(R.string.sure), new DeleteConfirmListener(this)).setNegativeButton
                        (AppUtils.getString2(R.string.cancel), null);
                builder.create().show();
                break;
        }

    }
}
