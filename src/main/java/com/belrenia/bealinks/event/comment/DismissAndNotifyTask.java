/*
 * Main-thread task that closes the presenter's progress dialog and then calls its callback's
 * onReset.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

class DismissAndNotifyTask implements Runnable {
    final EventEditPresenter holder;

    DismissAndNotifyTask(EventEditPresenter holder) {this.holder=holder;}

    @Override
    public void run() {
        ProgressDialogUtil.dismissDialog(holder.progressDialog);
        holder.callback.onReset();
    }
}
