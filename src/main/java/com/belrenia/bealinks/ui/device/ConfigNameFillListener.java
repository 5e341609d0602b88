/*
 * Button handler that shows the period option's value in the transmit power text view. The select
 * listener sets that value.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfigNameFillListener implements DialogInterface.OnClickListener {
    final ConfigBeaconActivity activity;

    ConfigNameFillListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.txPowerTextView.setText(activity.periodOption
                .getValue());
    }
}
