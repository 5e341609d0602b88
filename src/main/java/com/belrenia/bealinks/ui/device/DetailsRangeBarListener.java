/*
 * Range bar callback for the device details screen that turns the right pin index into a distance
 * on the pending action and colours three labels to show how far the pin reaches. Each label is
 * action_blue once the pin reaches its step and action_normal below it.
 */
package com.belrenia.bealinks.ui.device;

import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

class DetailsRangeBarListener implements RangeBar.OnRangeBarChangeListener {
	final MyDeviceDetailsActivity owner;
	final TextView nearText;
	final TextView twoText;
	final TextView threeText;

	DetailsRangeBarListener(
		MyDeviceDetailsActivity owner,
		TextView nearText,
		TextView twoText,
		TextView threeText) {
		this.owner = owner;
		this.nearText = nearText;
		this.twoText = twoText;
		this.threeText = threeText;
	}

	@Override
	public void onIndexChangeListener(
		RangeBar rangeBar,
		int leftPinIndex,
		int rightPinIndex) {
		// Only the right pin matters; index 3 gives distance 50 with all three labels blue.
		if (rightPinIndex == 3) {
			owner.pendingAction.setDistance(50);
			nearText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			twoText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			threeText.setTextColor(AppUtils.getColor2(R.color.action_blue));
		} else if (rightPinIndex == 2) {
			// Index 2 gives distance 30 with the first two labels blue and the third normal.
			owner.pendingAction.setDistance(30);
			nearText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			twoText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			threeText.setTextColor(AppUtils.getColor2(R.color.action_normal));
		} else if (rightPinIndex == 1) {
			// Index 1 gives distance 3 with only the first label blue.
			owner.pendingAction.setDistance(3);
			nearText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			twoText.setTextColor(AppUtils.getColor2(R.color.action_normal));
			threeText.setTextColor(AppUtils.getColor2(R.color.action_normal));
		} else {
			// Any other index, such as 0, gives distance 1 and every label normal.
			owner.pendingAction.setDistance(1);
			nearText.setTextColor(AppUtils.getColor2(R.color.action_normal));
			twoText.setTextColor(AppUtils.getColor2(R.color.action_normal));
			threeText.setTextColor(AppUtils.getColor2(R.color.action_normal));
		}
	}
}
