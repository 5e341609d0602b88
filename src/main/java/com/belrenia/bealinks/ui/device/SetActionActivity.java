/*
 * Screen where the user picks a near/leave condition and distance, then moves on to choose a
 * function; the resulting action is saved once for each beacon passed in. onCreate reads the
 * extras, builds and injects the views, creates a default action and only then binds listeners,
 * since binding uses the injected layouts and range bar. When the function screen returns
 * RESULT_OK for request 0, the returned action is cloned for every beacon, tagged with its uuid,
 * major and minor ids and type 2, stored, and the screen finishes with RESULT_OK.
 */
package com.belrenia.bealinks.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.event.EventAddFunctionActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 选择执行条件并给传入的beacons设置动作
 * 
 */
public class SetActionActivity extends BaseActivity {

	/**
	 * Fields without private are reachable from other classes in this package.
	 */
	@ViewInject(R.id.iv_near_but)
	ImageView nearButton;

	@ViewInject(R.id.iv_leave_but)
	ImageView leaveButton;

	@ViewInject(R.id.ll_near_but)
	private LinearLayout nearLayout;

	@ViewInject(R.id.ll_leave_but)
	private LinearLayout leaveLayout;

	@ViewInject(R.id.rangebar)
	private RangeBar rangeBar;

	@ViewInject(R.id.tv_two)
	TextView twoText;
	@ViewInject(R.id.tv_three)
	TextView threeText;
	@ViewInject(R.id.tv_four)
	TextView fourText;

	/**
	 * Read from the intent and handed to finishWithResult.
	 */
	private String attendeeId;
	private String openEventInfo;
	private String eventId;//传递过来的事件id
	/**
	 * Starts as a default with type 1 and distance 3 and is replaced by the action returned from
	 * the function screen.
	 */
	BeaconActionBean actionBean;
	/**
	 * Null when the intent lacks the extra, in which case nothing is saved on return.
	 */
	private List<BeaconInfo> beaconInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any extra that is missing leaves its field null.
		if (getIntent() != null) {
			eventId = getIntent().getStringExtra("eventId");
			openEventInfo = getIntent().getStringExtra("openEventInfo");
			attendeeId = getIntent().getStringExtra("attendeeId");
			// Unchecked cast; the extra must be a serialized list of BeaconInfo.
			beaconInfos = (List<BeaconInfo>) getIntent().getSerializableExtra(AppConstants.signBeaconsTabKey);
		}

		initViews();
		initActionBean();//初始化beaconaction
		bindListeners();

	}

	private void bindListeners() {
		nearLayout.setOnClickListener(new SetActionNearListener(this));
		leaveLayout.setOnClickListener(new SetActionLeaveListener(this));
		rangeBar.setOnRangeBarChangeListener(new DistanceRangeListener(this));
	}

	private void initActionBean() {
		actionBean = new BeaconActionBean();
		actionBean.setType(1);
		// Distance 3 matches the starting pins below, since the Details and Modify range listeners
		// in this package map right index 1 to 3.
		actionBean.setDistance(3);
	}

	private void initViews() {
		setContentView(R.layout.activity_set_action);
		getSupportActionBar().hide();
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.select_execute_term);
		// Left pin at 0 and right pin at 1 on open.
		rangeBar.setThumbIndices(0, 1);
		nearButton.setSelected(true);//默认选择近
		leaveButton.setSelected(false);
	}

	@OnClick(R.id.ll_back)
	public void back(View v) {
		// Going back also reports RESULT_OK, without saving anything.
		finishWithResult(attendeeId);
	}

	@OnClick(R.id.tv_next)
	public void next(View v) {
		Intent intent = new Intent(this, EventAddFunctionActivity.class);
		intent.putExtra("beaconActionBean", actionBean);
		intent.putExtra("isWhereJump", 2);

		// Request code 0 is the only one onActivityResult acts on.
		startActivityForResult(intent, 0);
	}

	private void finishWithResult(String attendeeId) {
		// No data intent is attached, so the caller sees only the result code.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancel, leaves the screen open with nothing saved.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					// Requires data with a BeaconActionBean extra under "beaconActionBean".
					this.actionBean = (BeaconActionBean)data.getSerializableExtra("beaconActionBean");
					//给传入的beacons都设置这个动作
					if (beaconInfos != null) {
						for (BeaconInfo beacon : beaconInfos) {
							AppLogger.debug(beacon.beaconName + "设置了一次动作");
							// Each beacon gets its own clone, so setting its uuid and ids leaves
							// the shared actionBean untouched; the clone is what gets stored.
							BeaconActionBean beakActionBean = (BeaconActionBean) actionBean.clone();
							beakActionBean.setUuid(beacon.uuid);
							beakActionBean.setMinorId(beacon.minorId);
							beakActionBean.setMajorId(beacon.majorId);
							// Type 2 replaces the default type 1 on each stored copy.
							beakActionBean.setType(2);
							BeaconActionDao.getInstance().createOrUpdateAction(beakActionBean);
						}
					}
					// Runs even when beaconInfos is null, after saving nothing.
					finishWithResult(attendeeId);
					break;

				default:
					break;
			}
		}
	}

}
