/*
 * Drives applying to an event or a group find and loading attendee lists. Each public call shows
 * the shared progress dialog and queues a fetch task on the default thread pool; the task's
 * handler returns to the main thread, hides the dialog and either notifies the ApplyListener or
 * finishes the activity with an EventApplyDetatils result. Group-find binding may first show a
 * dialog offering to add a beacon function, whose outcome comes back through onActivityResult.
 * Which requests exist depends on the constructor used, so each flow needs its matching one.
 */
package com.belrenia.bealinks.event.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventApplyDetailsBean;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.bean.event.EventBindBeaconBean;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconInfoDao;
import com.belrenia.bealinks.h.event.EventApplyDetailsRequest;
import com.belrenia.bealinks.h.event.EventBindBeaconRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.net.groupfind.EventApplyRequest;
import com.belrenia.bealinks.net.groupfind.EventAttendeesRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.xmpp.CoreService;

import java.util.List;
import java.util.Map;

public class EventApplyController {

	/**
	 * Created only by the first constructor; applyEvent needs it.
	 */
	EventBindBeaconRequest eventBindRequest;
	/**
	 * groupFindApplyRequest and eventApplyRequest come only from the second constructor, which the
	 * two load methods rely on.
	 */
	EventAttendeesRequest groupFindApplyRequest;
	EventApplyDetailsRequest eventApplyRequest;
	Activity activity;
	/**
	 * Built lazily on the first applyGroupFind call and reused after that.
	 */
	EventApplyRequest groupFindBindRequest;
	String groupFindTitle;

	/**
	 * Set by the bind result handlers; onActivityResult later finishes with it.
	 */
	String attendeeId;

	String eventId;
	public static String EXTRA_APPLY_DETAILS = "eventapplydetails";

	private String eventName;
	/**
	 * One dialog shared by every flow; each handler dismisses it when its task ends.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set only by the second constructor; the details handlers call it.
	 */
	ApplyListener listener;
	/**
	 * Filled by GroupFindBindResultHandler with the beacons just bound; saveBeaconActions copies
	 * the chosen action onto each of them.
	 */
	List<BeaconForGroupFind> groupFindBeacons;
	CoreService coreService;

	public interface ApplyListener {
		public void onLoadFinished(Boolean applySuccess);

		public void onDetailsLoaded(EventApplyDetailsBean details,
				boolean loadMore);
	}


	/**
	 * Sets up the event bind flow; listener stays null, so this instance suits applyEvent, not the
	 * load methods.
	 */
	public EventApplyController(Activity a, String eventId, String eventName,
			String eventTitle) {
		this.eventName = eventTitle;

		eventBindRequest = new EventBindBeaconRequest(eventId);
		this.eventId = eventId;
		this.activity = a;
		this.groupFindTitle = eventName;
		this.progressDialog = ProgressDialogUtil.createProgressDialog(
				a, null, a.getString(R.string.please_wait));
	}

	public EventApplyController(Activity a, String eventId, String groupFindName,
			ApplyListener listener) {

		eventApplyRequest = new EventApplyDetailsRequest(eventId);
		groupFindApplyRequest = new EventAttendeesRequest(eventId);
		this.listener = listener;
		this.eventId = eventId;
		this.activity = a;
		this.groupFindTitle = groupFindName;
		this.progressDialog = ProgressDialogUtil.createProgressDialog(
				a, null, a.getString(R.string.please_wait));
	}

	/**
	 * Keeps the chat service the screen has bound; it stays null until the binding connects.
	 */
	public void setEventEditListener(CoreService coreService) {
		this.coreService = coreService;
	}

	public void applyEvent(Map<String, String> data, long startTime,
			long endTime) {
		if (TextUtils.isEmpty(eventId)) {
			AppUtils.showToast("活动参数不正确");
			return;
		}

		ProgressDialogUtil.showDialog(progressDialog);
		// The request body must be set before the task is queued, since the task only sends the
		// request.
		eventBindRequest.setPurityJson(JSON.toJSONString(data));
		ThreadPoolHolder.getDefaultPool().execute(new BindBeaconFetchTask(this, startTime, endTime));
	}

	public void applyGroupFind(Map<String, String> data, String groupFindId) {
		if (TextUtils.isEmpty(eventId)) {
			AppUtils.showToast("群找参数不正确");
			return;
		}
		if (groupFindBindRequest == null) {
			groupFindBindRequest = new EventApplyRequest(eventId);
		}

		ProgressDialogUtil.showDialog(progressDialog);
		groupFindBindRequest.setPurityJson(JSON.toJSONString(data));
		ThreadPoolHolder.getDefaultPool().execute(new GroupFindBindFetchTask(this));
	}

	/**
	 * Group-find bind outcome: beacons are stored as type 1 and a non-cancelable dialog offers to
	 * add a function (positive) or skip (negative); with no beacons the activity finishes at once.
	 */
	void handleBindResult(EventBindBeaconBean bindBean) {
		if (bindBean.beacons != null && bindBean.beacons.size() > 0) {

			for (BeaconInfo info : bindBean.beacons) {
				info.beacon_type = 1;
			}

			BeaconInfoDao.getInstance().createOrUpdateDatas(bindBean.beacons);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle(R.string.event_prompt)
					.setMessage(R.string.setting_prompt)
					.setNegativeButton(activity.getString(R.string.cancel),
							new SkipBindDialogListener(this, bindBean))
					.setPositiveButton(
							activity.getString(R.string.sure),
							new AddFunctionDialogListener(this));
			// Not cancelable, so back or an outside touch cannot close the dialog without one of
			// the two buttons being chosen.
			builder.setCancelable(false);
			AlertDialog d = builder.create();
			d.show();
		} else {
			finishWithAttendee(bindBean.attendee_id);
		}
	}

	public void loadApplyDetails(int offset, boolean loadMore) {
		if (TextUtils.isEmpty(eventId)) {
			AppUtils.showToast("活动参数不正确");
			return;
		}

		ProgressDialogUtil.showDialog(progressDialog);

		ThreadPoolHolder.getDefaultPool().execute(new ApplyDetailsFetchTask(this, loadMore, offset));
	}

	public void loadGroupFindDetails(int offset, boolean loadMore) {

		ProgressDialogUtil.showDialog(progressDialog);

		ThreadPoolHolder.getDefaultPool().execute(new GroupFindDetailsFetchTask(this, loadMore, offset));
	}

	/**
	 * Request code 1 is the one AddFunctionDialogListener starts with. Only RESULT_OK saves the
	 * actions; either way finishWithAttendee then uses the stored attendeeId.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				BeaconActionBean serializable = (BeaconActionBean) data
						.getSerializableExtra("actionData");
				saveBeaconActions(serializable);
				finishWithAttendee(attendeeId);
			}
		} else if (requestCode == 1) {
			// A cancelled function screen still finishes the apply, only without saving actions.
			finishWithAttendee(attendeeId);
		}
	}

	/**
	 * Nothing is saved for a null action or when no group-find beacons were bound.
	 */
	private void saveBeaconActions(BeaconActionBean serializable) {

		if (serializable == null || groupFindBeacons == null
				|| groupFindBeacons.size() == 0) {
			return;
		}

		for (BeaconForGroupFind bt : groupFindBeacons) {

			// Each beacon gets its own clone; e.g. two bound beacons yield two saved actions
			// differing only in uuid, major and minor id.
			BeaconActionBean groupFindAction = (BeaconActionBean) serializable.clone();

			groupFindAction.setUuid(bt.getUuid());
			groupFindAction.setMajorId(bt.getMajorId());
			groupFindAction.setMinorId(bt.getMinorId());
			BeaconActionDao.getInstance().createOrUpdateAction(groupFindAction);
		}
	}

	void finishActivity(String attendeeId) {

		Intent result = new Intent();
		EventApplyDetatils details = buildApplyDetails(attendeeId);

		result.putExtra(EXTRA_APPLY_DETAILS, details);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}

	/**
	 * Same steps as finishActivity: the RESULT_OK intent carries the details under
	 * EXTRA_APPLY_DETAILS.
	 */
	final void finishWithAttendee(String attendeeId) {

		Intent result = new Intent();
		EventApplyDetatils details = buildApplyDetails(attendeeId);

		result.putExtra(EXTRA_APPLY_DETAILS, details);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}

	/**
	 * Combines the attendee id with the current user; register_time is in seconds, e.g. 12,345 ms
	 * becomes 12 by integer division.
	 */
	private EventApplyDetatils buildApplyDetails(String attendeeId) {

		User user = AppUtils.getApp().currentUser;
		EventApplyDetatils details = new EventApplyDetatils();

		details.attendee_id = attendeeId;
		details.user_id = user.getUserId();
		details.user_name = user.getNickName();
		details.register_time = System.currentTimeMillis() / 1000;

		return details;
	}
}
