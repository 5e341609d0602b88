/*
 * Main-thread task posted after a Volley error on the room-join request. It closes the progress
 * dialog that joinRoom opened.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissProgressOnErrorTask implements Runnable {
    final VolleyErrorListener listener;

    DismissProgressOnErrorTask(VolleyErrorListener listener) {this.listener=listener; }

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(listener.controller.progressDialog);
    }
}
