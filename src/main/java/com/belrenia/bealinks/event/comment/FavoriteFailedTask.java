package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.util.ProgressDialogUtil;

/**
 * Dismisses the shared progress dialog on the main thread after addFavorite or removeFavorite fails.
 */
class FavoriteFailedTask implements Runnable {
    final GroupFindEventController controller;

    FavoriteFailedTask(GroupFindEventController controller) {this.controller=controller; }

    @Override
    public void run() {
        // Reads controller.progressDialog when the task runs, so it dismisses the dialog held at
        // that moment.
        ProgressDialogUtil.dismissDialog(controller.progressDialog);
    }
}
