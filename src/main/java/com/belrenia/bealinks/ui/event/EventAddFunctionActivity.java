/*
 * Lists the functions a device action can perform, each row an icon and a title, and hands clicks
 * to FunctionItemClickListener. The action being built comes in through the "beaconActionBean"
 * extra, or is created for the entering case. The "isWhereJump" extra, kept in jumpSource, tells
 * which caller opened the screen. jumpSource decides how the volume dialog picks its starting
 * values, and under which extra a result from request code 1 is passed back before the screen
 * closes.
 */
package com.belrenia.bealinks.ui.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventAddFunctionActivity extends BaseActivity {
	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	@ViewInject(R.id.addfunction_list)
	private ListView functionList;
	private String[] functionTitles;
	private SimpleAdapter functionAdapter;
	BeaconActionBean beaconAction;
	int jumpSource;
	/**
	 * Parallel to the event_actionFunctionTitles array: row i gets icon i, so this array, which
	 * holds seven entries, must be at least as long as the titles or the loop below throws.
	 */
	private int[] functionIcons = new int[] { R.drawable.event_send_notifacation,
			R.drawable.event_play_music, R.drawable.event_call_phone,
			R.drawable.evnent_send_message, R.drawable.event_open_app,
			R.drawable.event_open_website, R.drawable.event_change_mode };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_add_function);
		ViewUtils.inject(this);
		if (getIntent() != null) {
			beaconAction = (BeaconActionBean) getIntent()
					.getSerializableExtra("beaconActionBean");
			// With no action in the intent, a fresh one is made and marked IsNearOrLeave 1,
			// matching the enter button on the previous screen, which sends none.
			if (beaconAction == null) {
				beaconAction = new BeaconActionBean();
				beaconAction.setIsNearOrLeave(1);
			}
			// 0 when the caller sent no value; 0 matches none of the caller cases handled below.
			jumpSource = getIntent().getIntExtra("isWhereJump", 0);
		}
		initViews();
	}

	private void initViews() {
		getSupportActionBar().hide();
		titleView.setText(AppUtils.getString2(R.string.add_function));
		functionTitles = this.getResources().getStringArray(
				R.array.event_actionFunctionTitles);
		List<Map<String, Object>> devicesList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < functionTitles.length; i++) {
			Map<String, Object> devices = new HashMap<String, Object>();
			devices.put("image", functionIcons[i]);
			devices.put("title", functionTitles[i]);
			devicesList.add(devices);
		}
		functionAdapter = new SimpleAdapter(context, devicesList,
				R.layout.item_event_add_function, new String[] { "image", "title" }, new int[] {
						R.id.avatar_img, R.id.tv_event_functiontitle});
		functionList.setAdapter(functionAdapter);
		functionList.setOnItemClickListener(new FunctionItemClickListener(this));
	}

	final void showVolumeDialog() {
		// IsNearOrLeave 1 picks the entering title; any other value picks the leaving one.
		String title = beaconAction.getIsNearOrLeave() == 1 ? AppUtils
				.getString2(R.string.near_msg_in_notification) : AppUtils
				.getString2(R.string.near_msg_leave_notification);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				EventAddFunctionActivity.this);
		builder.setTitle(title);
		View text = LayoutInflater.from(EventAddFunctionActivity.this).inflate(
				R.layout.item_change_volume, null);
		final ImageView oneTimes = (ImageView) text
				.findViewById(R.id.iv_repeat_one_times);
		final ImageView unlimitedTimes = (ImageView) text
				.findViewById(R.id.iv_repeat_unlimited_times);
		final SeekBar seekBar = (SeekBar) text.findViewById(R.id.seekBar);
		AudioManager mAudioManager = (AudioManager) EventAddFunctionActivity.this
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		int currentVolume = 0;
		// Callers 1 and 3 with action id 6 start from the saved content parsed as a number; for
		// example, "5" puts the bar at 5. Content that does not parse, any other id, and every
		// other caller start from the current system stream volume.
		if (jumpSource == 1
				|| jumpSource == 3) {
			if (beaconAction.getActionId() == 6) {
				try {
					currentVolume = Integer.valueOf(beaconAction
							.getActionContent());
				} catch (Exception e) {
					currentVolume = mAudioManager
							.getStreamVolume(AudioManager.STREAM_SYSTEM);
				}
			} else {
				currentVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_SYSTEM);
			}
		} else {
			currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_SYSTEM);
		}
		seekBar.setMax(maxVolume);
		seekBar.setProgress(currentVolume);
		// The starting volume is written back at once, so confirming without moving the bar keeps
		// it.
		beaconAction.setActionContent(String.valueOf(currentVolume));
		oneTimes.setSelected(true);
		unlimitedTimes.setSelected(false);
		// Resets to one-time unless caller 1 (editing a saved action) passed a repeat mode to show
		// below.
		if (jumpSource != 1) {
			beaconAction.setIsDisposable(1);
		}

		seekBar.setOnSeekBarChangeListener(new ActionSeekBarListener(this));
		// For callers 1 and 3 the images follow the IsDisposable value.
		if (jumpSource == 1 || jumpSource == 3) {
			if (beaconAction.getIsDisposable() == 1) {
				oneTimes.setSelected(true);
				unlimitedTimes
						.setSelected(false);
			} else {
				oneTimes.setSelected(!oneTimes.isSelected());
				unlimitedTimes
						.setSelected(unlimitedTimes.isSelected() ? false : true);
			}
		}
		// Each listener gets both images so a tap can update the pair together.
		oneTimes.setOnClickListener(new DisposableYesClickListener(this,
				oneTimes, unlimitedTimes));

		unlimitedTimes.setOnClickListener(new DisposableNoClickListener(this,
				oneTimes, unlimitedTimes));
		builder.setView(text);
		builder.setPositiveButton(AppUtils.getString2(R.string.sure),
				new ConfirmDialogListener(this));
		// Cancel has no listener, so it only closes the dialog.
		builder.setNegativeButton(AppUtils.getString2(R.string.cancel), null);
		builder.create().show();
	}

	@OnClick(R.id.ll_back)
	public void goBack(View view) {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is handled. Callers 1 and 3 get the child's
		// "actionData" extra passed back, caller 2 gets its "beaconActionBean" extra, and any
		// other caller gets no result; in each of these cases the screen then finishes.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				Intent intent = new Intent();
				switch (jumpSource) {
				case 2:
					intent.putExtra("beaconActionBean", (BeaconActionBean) data
							.getSerializableExtra("beaconActionBean"));
					setResult(RESULT_OK, intent);
					break;
				case 1:
					intent.putExtra("actionData",
							(BeaconActionBean) data.getSerializableExtra("actionData"));
					setResult(RESULT_OK, intent);
					break;
				case 3:
					intent.putExtra("actionData",
							(BeaconActionBean) data.getSerializableExtra("actionData"));
					setResult(RESULT_OK, intent);
					break;
				}
				finish();
				break;
			}
			break;
		default:
			break;
		}
	}

}
