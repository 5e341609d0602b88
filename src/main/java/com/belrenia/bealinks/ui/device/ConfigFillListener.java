/*
 * Button handler that copies the chosen period option into two text views. The option's name
 * becomes the period text and its address becomes the unit text.
 */
package com.belrenia.bealinks.ui.device;

import android.content.DialogInterface;

class ConfigFillListener implements DialogInterface.OnClickListener {
    final ConfigBeaconActivity activity;

    ConfigFillListener(ConfigBeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.periodTextView.setText(activity.periodOption
                .getName());

        activity.periodUnitText.setText(activity.periodOption
                .getAddress());
    }
}
