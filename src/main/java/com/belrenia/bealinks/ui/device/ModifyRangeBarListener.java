/*
 * Range bar callback for the modify screen that turns the right pin index into a distance on
 * dialogAction and colours three labels to show how far the pin reaches. The value stays on
 * dialogAction until the apply button assigns it to action.
 */
package com.belrenia.bealinks.ui.device;

import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

/**
 * Range distance change listener
 * 
 */
class ModifyRangeBarListener implements RangeBar.OnRangeBarChangeListener {

	final ModifyDeviceActivity owner;
	final TextView nearText;
	final TextView twoText;
	final TextView threeText;

	ModifyRangeBarListener(ModifyDeviceActivity owner, TextView nearText, TextView twoText,
			TextView threeText) {
		this.owner = owner;
		this.nearText = nearText;
		this.twoText = twoText;
		this.threeText = threeText;
	}

	/**
	 * Distance range indication
	 * 
	 */
	@Override
	public void onIndexChangeListener(
		RangeBar rangeBar,
		int leftPinIndex,
		int rightPinIndex) {
		// Index 3 gives distance 50 and all three labels action_blue; the left pin index is not
		// used.
		if (rightPinIndex == 3) {
			owner.dialogAction.setDistance(50);
			nearText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			twoText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			threeText.setTextColor(AppUtils.getColor2(R.color.action_blue));
		} else if (rightPinIndex == 2) {
			// Index 2 gives 30 with the first two labels blue.
			owner.dialogAction.setDistance(30);
			nearText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			twoText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			threeText.setTextColor(AppUtils.getColor2(R.color.action_normal));
		} else if (rightPinIndex == 1) {
			// Index 1 gives 3 with only the first label blue.
			owner.dialogAction.setDistance(3);
			nearText.setTextColor(AppUtils.getColor2(R.color.action_blue));
			twoText.setTextColor(AppUtils.getColor2(R.color.action_normal));
			threeText.setTextColor(AppUtils.getColor2(R.color.action_normal));
		} else {
			// Any other index, such as 0, gives 1 and leaves every label action_normal.
			owner.dialogAction.setDistance(1);
			nearText.setTextColor(AppUtils.getColor2(R.color.action_normal));
			twoText.setTextColor(AppUtils.getColor2(R.color.action_normal));
			threeText.setTextColor(AppUtils.getColor2(R.color.action_normal));
		}
	}
}
