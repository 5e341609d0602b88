/*
 * Turns the range bar's right thumb position into a trigger distance on the action bean and
 * colours three labels to show how far the range reaches.
 */
package com.belrenia.bealinks.ui.device;

import com.edmodo.rangebar.RangeBar;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

class DistanceRangeListener implements RangeBar.OnRangeBarChangeListener {
    final SetActionActivity activity;

    DistanceRangeListener(SetActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {

        // Only the right thumb index is read. Index 3 sets the distance to 50 and colours all
        // three labels blue; each lower index sets a smaller distance and turns one more label
        // back to normal.
        if (rightThumbIndex == 3) {
            activity.actionBean.setDistance(50);
            activity.twoText.setTextColor(AppUtils.getColor2(R.color.action_blue));
            activity.threeText.setTextColor(AppUtils.getColor2(R.color.action_blue));
            activity.fourText.setTextColor(AppUtils.getColor2(R.color.action_blue));
        } else if (rightThumbIndex == 2) {
            // Index 2 gives 30: the first two labels are blue and the last is normal.
            activity.actionBean.setDistance(30);
            activity.twoText.setTextColor(AppUtils.getColor2(R.color.action_blue));
            activity.threeText.setTextColor(AppUtils.getColor2(R.color.action_blue));
            activity.fourText.setTextColor(AppUtils.getColor2(R.color.action_normal));
        } else if (rightThumbIndex == 1) {
            // Index 1 gives 3, with only the first label blue.
            activity.actionBean.setDistance(3);
            activity.twoText.setTextColor(AppUtils.getColor2(R.color.action_blue));
            activity.threeText.setTextColor(AppUtils.getColor2(R.color.action_normal));
            activity.fourText.setTextColor(AppUtils.getColor2(R.color.action_normal));
        } else {
            // Any other index, including 0 and negative values, lands here and gives 1 with every
            // label in the normal colour.
            activity.actionBean.setDistance(1);
            activity.twoText.setTextColor(AppUtils.getColor2(R.color.action_normal));
            activity.threeText.setTextColor(AppUtils.getColor2(R.color.action_normal));
            activity.fourText.setTextColor(AppUtils.getColor2(R.color.action_normal));
        }
    }
}
