/*
 * Flips the selected state of both icons and records the disposable flag from the second icon: 1
 * when it ends up unselected, 0 when selected.
 */
package com.belrenia.bealinks.ui.event;

import android.view.View;
import android.widget.ImageView;

class DisposableNoClickListener implements View.OnClickListener {
    final EventAddFunctionActivity activity;
    final ImageView firstIcon;
    final ImageView secondIcon;

    DisposableNoClickListener(EventAddFunctionActivity activity, ImageView firstIcon, ImageView secondIcon) {
        this.activity = activity;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {
        // Both icons toggle together, so opposite states stay opposite; e.g. first selected and
        // second not becomes first not and second selected, giving 0.
        firstIcon.setSelected(!firstIcon.isSelected());
        secondIcon.setSelected(!secondIcon.isSelected());
        activity.beaconAction.setIsDisposable(!secondIcon.isSelected() ? 1 : 0);
    }
}
