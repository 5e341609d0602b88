/*
 * Dialog button listener that records a positive choice by setting confirmed on the
 * SettingActivity.ConfirmFlags object passed in, so any holder of that object sees it.
 */
package com.belrenia.bealinks.ui.me;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SettingActivity.ConfirmFlags state;

    ConfirmClickListener(SettingActivity.ConfirmFlags state) {
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        state.confirmed = true;
    }
}
