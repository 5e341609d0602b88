/*
 * Runnable that ends a press on a list item: it unpresses the item view and the list, and sets the
 * list's touchMode back to 0.
 */
package com.etsy.android.grid;

import android.view.View;

class PressStateResetter implements Runnable {

    final ExtendableListView listView;
    final View view;
    final ExtendableListView.PendingClick pendingAction;

    PressStateResetter(final ExtendableListView listView, final View view,
            final ExtendableListView.PendingClick pendingAction) {
        this.listView = listView;
        this.view = view;
        this.pendingAction = pendingAction;
    }

    @Override public void run() {
        view.setPressed(false);
        listView.setPressed(false);
        // The pending click is posted again only while the list's data is unchanged, so no click
        // is delivered after the data has changed.
        if (!listView.dataChanged) {
            listView.post(pendingAction); // re-post the action, so it'll be executed
        }
        listView.touchMode = 0;
    }

}
