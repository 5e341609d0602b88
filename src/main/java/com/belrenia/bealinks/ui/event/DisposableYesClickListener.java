/*
 * Mirrors the "no" listener: toggles both icons but derives the disposable flag from the first
 * icon, 1 when it ends selected and 0 otherwise.
 */
package com.belrenia.bealinks.ui.event;

import android.view.View;
import android.widget.ImageView;

class DisposableYesClickListener implements View.OnClickListener {
    final EventAddFunctionActivity activity;
    final ImageView firstIcon;
    final ImageView secondIcon;

    DisposableYesClickListener(EventAddFunctionActivity activity, ImageView firstIcon, ImageView secondIcon) {
        this.activity = activity;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {
        firstIcon.setSelected(!firstIcon.isSelected());
        secondIcon.setSelected(!secondIcon.isSelected());
        // Example: first unselected and second selected before the click; afterwards the first is
        // selected, so the flag is 1.
        activity.beaconAction.setIsDisposable(!firstIcon.isSelected() ? 0 : 1);
    }
}
