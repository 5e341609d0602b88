package com.belrenia.bealinks.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A forward was sent from the contacts screen (messageTransferfinish broadcast), so the recent
 * chats picker closes too.
 */
class TransferFinishReceiver extends BroadcastReceiver {
    final MessageTranferActivity activity;

    TransferFinishReceiver(MessageTranferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read: any broadcast this receiver gets closes the picker.
        activity.finish();
    }
}
