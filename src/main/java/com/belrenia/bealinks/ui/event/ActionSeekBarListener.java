/*
 * Writes the seek bar's position into the activity's beacon action only when the user lifts their
 * finger, so intermediate progress changes are never stored.
 */
package com.belrenia.bealinks.ui.event;

import android.widget.SeekBar;

class ActionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EventAddFunctionActivity activity;

    ActionSeekBarListener(EventAddFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 开始滚动
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 结束滚动
        activity.beaconAction.setActionContent(String.valueOf(seekBar.getProgress()));
    }
}
