/*
 * Shows one beacon action for editing and lets the user change its target, trigger distance and
 * action, asking whether to save before leaving when something changed. onCreate keeps the
 * intent's action in action and a clone in originalAction. bindAction fills the screen rows from
 * an action. The back paths compare the two copies with equals to choose between a save prompt and
 * finishing. Target and action changes return through onActivityResult, which replaces action and
 * rebinds. The distance dialog works on a third copy, dialogAction, and its listeners receive this
 * activity.
 */
package com.belrenia.bealinks.ui.device;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.event.EventAddFunctionActivity;
import com.belrenia.bealinks.ui.message.MsgTransferContactsActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppStorage;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.InstalledApps;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ModifyDeviceActivity extends BaseActivity {

	@ViewInject(R.id.rl_select_beacon)
	private RelativeLayout beaconRow;

	@ViewInject(R.id.rl_select_user)
	private RelativeLayout userRow;

	@ViewInject(R.id.tv_select_user)
	private TextView userText;

	@ViewInject(R.id.tv_select_beacon)
	private TextView beaconText;

	@ViewInject(R.id.tv_select_distance)
	private TextView distanceText;

	@ViewInject(R.id.tv_select_action)
	private TextView actionText;

	/**
	 * Working copy that the selection screens replace; it is compared against originalAction to
	 * detect unsaved changes.
	 */
	BeaconActionBean action;
	/**
	 * Snapshot taken in onCreate and not reassigned here, so the back paths compare against the
	 * state the screen opened with.
	 */
	private BeaconActionBean originalAction;
	/**
	 * A fresh clone of action is made each time the distance dialog opens, so the dialog starts
	 * from the current values.
	 */
	BeaconActionBean dialogAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			action = (BeaconActionBean) getIntent().getSerializableExtra(
					"actionData");
			originalAction = (BeaconActionBean) action.clone();
		}

		init();
	}

	private void init() {
		setContentView(R.layout.activity_modify_device);
		ViewUtils.inject(this);
		bindAction(originalAction);

	}

	void bindAction(BeaconActionBean action) {
		if (action == null)
			return;
		// Type 0 means the target is a person. The beacon ids map to a user id, and that user id
		// maps to the current user's friend, whose nickname is shown. Any other type shows the
		// beacon's own name. Only the matching row is made visible.
		if (action.getType() == 0) {// 人
			String userId = BeaconForUserDao.getInstance().getUserId(
					action.getUuid(), action.getMajorId(), action.getMinorId());
			Friend friend = FriendDao.getInstance().getFriend(
					AppUtils.getApp().currentUser.getUserId(), userId);
			userText.setText(friend.getNickName());
			userRow.setVisibility(View.VISIBLE);
			beaconRow.setVisibility(View.GONE);
		} else {// beacon
			BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfo(
					action.getUuid(), action.getMajorId(), action.getMinorId());
			beaconText.setText(beaconInfo.beaconName);
			userRow.setVisibility(View.GONE);
			beaconRow.setVisibility(View.VISIBLE);
		}
		distanceText.setText(action.getDistance() + "米");
		SpannableString spanString = new SpannableString("");
		// Action ids 0 to 6 each pair a label with a detail, and an id outside that range leaves
		// the text empty. Id 2 shows the telephone field, id 4 shows the app label looked up from
		// the content, and the rest show the content directly.
		switch (action.getActionId()) {
		case 0:
			spanString = buildActionText(
					AppUtils.getString2(R.string.send_notification),
					action.getActionContent());
			break;
		case 1:
			// If extracting the file name throws, the raw content is shown instead.
			try {
				spanString = buildActionText(AppUtils.getString2(R.string.play_music),
						AppStorage
								.getFileNameWithoutExtension(action
										.getActionContent()));
			} catch (Exception e) {
				spanString = buildActionText(AppUtils.getString2(R.string.play_music),
						action.getActionContent());
			}
			break;
		case 2:
			spanString = buildActionText(AppUtils.getString2(R.string.call_phone),
					action.getTelephone());
			break;
		case 3:
			spanString = buildActionText(AppUtils.getString2(R.string.send_message),
					action.getActionContent());
			break;
		case 4:
			spanString = buildActionText(
					AppUtils.getString2(R.string.open_app),
					InstalledApps.getAppLabel(action.getActionContent()));
			break;
		case 5:
			spanString = buildActionText(AppUtils.getString2(R.string.open_website),
					action.getActionContent());
			break;
		case 6:
			spanString = buildActionText(AppUtils.getString2(R.string.change_volume),
					action.getActionContent());
			break;
		}
		actionText.setText(spanString);

	}

	/**
	 * 把文字分开设置颜色,返回设置好了的SpannableString
	 */
	private SpannableString buildActionText(String str1, String str2) {
		String text = str1 + str2;
		SpannableString spanString = new SpannableString(text);
		// Only the label part, [0, str1.length()), is coloured black, and the detail keeps the
		// view's colour. With a 4-character label and a 6-character detail, characters 0 to 3 are
		// black and 4 to 9 are not.
		spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
				str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanString;
	}

	@OnClick(R.id.iv_me_back)
	public void back(View view) {
		// The prompt appears only when both copies exist and differ by equals; otherwise the
		// screen closes at once.
		if (originalAction != null && action != null
				&& !originalAction.equals(action)) {

			showSaveDialog();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the back icon, so the system back key also prompts for unsaved changes.
		if (originalAction != null && action != null
				&& !originalAction.equals(action)) {
			showSaveDialog();
		} else {
			finish();
		}
	}

	private void showSaveDialog() {
		// No and Yes each get a listener that holds this activity; what cancelling or saving does
		// is up to those listeners.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.prompt_title)
				.setMessage(R.string.is_save_event_action)
				.setNegativeButton(getString(R.string.no),
						new CancelClickListener(this))
				.setPositiveButton(getString(R.string.yes),
						new SaveActionClickListener(this)).create();
		dialog.show();
	}

	@OnClick(R.id.tv_save)
	public void save(View view) {
		// Saving always goes through the confirmation dialog, even when nothing has changed.
		showSaveDialog();
	}

	/**
	 * 选择距离
	 */
	@OnClick(R.id.rl_distance)
	public void selectDistance(View view) {
		showDistanceDialog();
	}

	/**
	 * 显示设置距离的dialog
	 */
	private void showDistanceDialog() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle(AppUtils.getString2(R.string.event_search_function));
		View hourDialogView = LayoutInflater.from(this).inflate(
				R.layout.item_near_leave, null);
		LinearLayout llNearButton = (LinearLayout) hourDialogView
				.findViewById(R.id.ll_near_but);
		LinearLayout llLeaveButton = (LinearLayout) hourDialogView
				.findViewById(R.id.ll_leave_but);
		ImageView ivNearButton = (ImageView) hourDialogView
				.findViewById(R.id.iv_near_but);
		ImageView ivLeaveButton = (ImageView) hourDialogView
				.findViewById(R.id.iv_leave_but);
		RangeBar rangeBar = (RangeBar) hourDialogView
				.findViewById(R.id.rangebar);
		final TextView two = (TextView) hourDialogView.findViewById(R.id.tv_two);
		final TextView three = (TextView) hourDialogView
				.findViewById(R.id.tv_three);
		final TextView four = (TextView) hourDialogView
				.findViewById(R.id.tv_four);
		int index = 0;
		dialogAction = (BeaconActionBean) action.clone();
		// Only distances 1, 3, 30 and 50 are recognised, mapping to thumb index 0 to 3 and turning
		// that many labels blue. For example, distance 30 gives index 2 with tv_two and tv_three
		// blue. Any other distance keeps index 0 and leaves the label colours as inflated.
		switch (dialogAction.getDistance()) {
		case 1:
			index = 0;
			two.setTextColor(AppUtils.getColor2(R.color.action_normal));
			three.setTextColor(AppUtils.getColor2(R.color.action_normal));
			four.setTextColor(AppUtils.getColor2(R.color.action_normal));

			break;
		case 3:

			two.setTextColor(AppUtils.getColor2(R.color.action_blue));
			three.setTextColor(AppUtils.getColor2(R.color.action_normal));
			four.setTextColor(AppUtils.getColor2(R.color.action_normal));

			index = 1;
			break;
		case 30:
			index = 2;
			two.setTextColor(AppUtils.getColor2(R.color.action_blue));
			three.setTextColor(AppUtils.getColor2(R.color.action_blue));
			four.setTextColor(AppUtils.getColor2(R.color.action_normal));
			break;
		case 50:
			index = 3;
			two.setTextColor(AppUtils.getColor2(R.color.action_blue));
			three.setTextColor(AppUtils.getColor2(R.color.action_blue));
			four.setTextColor(AppUtils.getColor2(R.color.action_blue));
			break;
		}
		// The left thumb is pinned at 0, so only the right thumb's index reflects the distance.
		rangeBar.setThumbIndices(0, index);
		// isNearOrLeave 1 selects the near icon and 0 the leave icon; any other value selects
		// neither.
		ivNearButton.setSelected(dialogAction.getIsNearOrLeave() == 1);
		ivLeaveButton.setSelected(dialogAction.getIsNearOrLeave() == 0);
		llNearButton.setOnClickListener(new ModifyNearLeaveToggleListener(this, ivNearButton, ivLeaveButton));
		llLeaveButton.setOnClickListener(new ModifyNearLeaveSwitchListener(this, ivNearButton, ivLeaveButton));
		rangeBar.setOnRangeBarChangeListener(new ModifyRangeBarListener(this, two, three, four));

		mBuilder.setView(hourDialogView);
		mBuilder.setPositiveButton(AppUtils.getString2(R.string.sure), new ModifyApplyListener(this));
		mBuilder.setNegativeButton(AppUtils.getString2(R.string.cancel),new DismissClickListener(this));
		mBuilder.create().show();
	}

	@OnClick(R.id.rl_select_beacon)
	public void selectBeacon(View view) {
		Intent intent = new Intent(this, MyDeviceActivity.class);
		intent.putExtra(AppConstants.deviceTabKey, 4);
		intent.putExtra("actionData", action);
		startActivityForResult(intent, 0);

	}

	@OnClick(R.id.rl_select_user)
	public void selectUser(View view) {
		Intent intent = new Intent(this, MsgTransferContactsActivity.class);
		intent.putExtra("isWhereJump", 1);
		intent.putExtra("actionData", action);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.rl_select_action)
	public void selectAction(View view) {
		Intent intent = new Intent(AppUtils.getApp(),
				EventAddFunctionActivity.class);
		intent.putExtra("beaconActionBean", (BeaconActionBean) action.clone());
		intent.putExtra("isWhereJump", 1);
		// All three selection screens use request code 0, so onActivityResult handles their
		// results the same way.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, leaving action as it was.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 0:
				// The returned action replaces the working copy and is rebound while
				// originalAction stays, so a later back press sees the change and prompts.
				action = (BeaconActionBean) data
						.getSerializableExtra("actionData");
				AppLogger.debug("数据返回了");
				bindAction(action);
			default:
				break;
			}
	}

	
}
