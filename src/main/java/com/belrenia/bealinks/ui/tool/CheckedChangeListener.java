/*
 * Forwards a check-box toggle for one fixed image position to MultiImagePreviewActivity. Checking
 * selects that image and clearing unselects it.
 */
package com.belrenia.bealinks.ui.tool;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MultiImagePreviewActivity activity;
    /**
     * Index of the image this listener was built for.
     */
    final int position;

    CheckedChangeListener(MultiImagePreviewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.selectImage(position);
        } else {
            activity.unselectImage(position);
        }
    }
}
