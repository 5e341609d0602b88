/*
 * Passes an item click from the list dialog to the caller's listener, if one was given, and then
 * cancels the dialog, so every item click closes it.
 */
package com.belrenia.bealinks.view;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialogBuilder.ItemSelectListener itemListener;
    final ListDialogBuilder dialog;

    DialogItemClickListener(ListDialogBuilder dialog, ListDialogBuilder.ItemSelectListener listener) {
        this.dialog = dialog;
        this.itemListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (itemListener != null)
            itemListener.onItemSelected(parent, view, position, id);
        dialog.dialog.cancel();
    }
}
