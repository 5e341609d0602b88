/*
 * Runs when the delete confirmation is accepted and deletes the action bound to the parent
 * ActionItemClickListener, by its id, through that listener's editor.
 */
package com.belrenia.bealinks.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ActionItemClickListener parent;

    DeleteConfirmListener(ActionItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.listener.deleteActionById(parent.bean.getId());
    }
}
