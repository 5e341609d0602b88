/*
 * Holds the lost-item notice being edited, fills it from the host activity's pickers and dialogs,
 * validates it and publishes it. submit runs isInputValid and shows the progress dialog. When
 * latitude or longitude is 0, it geocodes the typed address first, and GeoCodeListener continues
 * from there. publishOrUpload uploads images through UploadCallback when they changed or the last
 * upload failed; otherwise it runs PublishTask on the shared pool, whose result tasks close the
 * dialog on the main thread. imagesChanged, uploadSucceeded and imageUrls are the state shared
 * with these helper classes.
 */
package com.belrenia.bealinks.event.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.LocationBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.ui2.NearbyBase;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.net.groupfind.GroupFindPublishRequest;
import com.belrenia.bealinks.ui.device.MyDeviceActivity;
import com.belrenia.bealinks.ui.groupFind.GroupSearchEventActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ImageUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wq.photo.MediaChoseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 寻物启事编辑器
 *
 */
public class GroupFindEditor extends NearbyBase {
	/**
	 * 事件对象
     */
	GroupFindBean event;
	/**
	 * 上传图片，返回的图片地址列表
     */
	List<String> imageUrls;
	/**
	 * 是否修改了图片列表
     */
	boolean imagesChanged = false;
	/**
	 * 事件发起宿主
     */
	GroupSearchEventActivity activity;
	/**
	 * 当前事件对象的监听器
     */
	EditorListener listener;
	/**
	 * Created once in the constructor and shown by prepareUpload; it is closed by
	 * PublishResultTask, PublishFailTask and the failure paths of UploadCallback.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * 事件发布职责类
     */
	GroupFindPublishRequest eventStore;
	/**
	 * 上传图片依赖工具对象
     */
	private HttpUtils httpUtils;
	/**
	 * 图片是否上传成功
     */
	boolean uploadSucceeded = true;

	public GroupFindEditor(GroupSearchEventActivity activity,EditorListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.progressDialog = ProgressDialogUtil.createProgressDialog(
				activity, null, activity.getString(R.string.please_wait));
		this.eventStore = new GroupFindPublishRequest();
		// Runs last, so each new editor starts with an empty bean and a non-null location.
		resetEvent();
	}

	/**
	 * 重置事件数据对象
	 */
	public void resetEvent() {
		event = new GroupFindBean();
		// Giving the bean an empty LocationBean lets prepareUpload and isInputValid read
		// lose_location fields without a null check.
		event.lose_location = new LocationBean();
	}
	
	public GroupFindBean getEvent() {
		return event;
	}

	public void openBeaconPicker(int eventType) {
		Intent intent = new Intent(AppUtils.getApp(), MyDeviceActivity.class);
		intent.putExtra(AppConstants.deviceTabKey,
				2);
		intent.putExtra(
				AppConstants.signBeaconsTabKey,
				(Serializable) event.beacons);
		intent.putExtra("eventType", eventType);
		// Request code 2 is handled by case 2 in handleActivityResult, which replaces
		// event.beacons with the picked list.
		activity.startActivityForResult(intent, 2);
	}

	public void submit() {
		// On invalid input a toast has already been shown and nothing else happens; the progress
		// dialog stays closed.
		if (!isInputValid()) return;
		prepareUpload();

	}

	/**
	 * 显示进度并发布事件，坐标缺失时先进行地址解析
	 */
	private void prepareUpload() {
		ProgressDialogUtil.showDialog(progressDialog);
		// An exact 0 in either coordinate counts as missing. A location picked with coordinates
		// such as 31.2 and 121.4 skips geocoding; otherwise GeoCodeListener fills both values
		// before continuing.
		if(event.lose_location.latitude == 0 || event.lose_location.longitude == 0){
			geocodeLocation();
		} else {
			publishOrUpload();
		}
	}

	/**
	 * 上传图片
	 */
	final void uploadImages() {
		if(httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		RequestParams params = new RequestParams();
		// Files go in reverse list order: images [a, b, c] are sent as file[0]=c, file[1]=b,
		// file[2]=a.
		for (int i = event.images.size() - 1, j =0 ;i >= 0 ; i--, j++ ) {
			params.addBodyParameter("file[" + j + "]", new File(event.images
					.get(i)));
		}
		params.addHeader("Cookie", AppUtils.getApp().cookie);

		// Connection and socket timeouts are each 60000 ms, one minute.
		httpUtils.configTimeout(60000);
		httpUtils.configSoTimeout(60000);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				AppUtils.getApp().getConfig().uploadImagesUrl,
				params, new UploadCallback(this));
	}

	/**
	 *
	 *     发布事件到服务器
	 */
	final void publishOrUpload() {
        //有图片修改或者上传过程失败，则上传图片
		if(event.images != null && event.images.size() > 0 && (imagesChanged || !uploadSucceeded)) {
			uploadImages();
		} else {
			// The network request runs off the main thread; PublishTask posts its outcome back to
			// the main thread.
			ThreadPoolHolder.getDefaultPool().execute(new PublishTask(this));
		}
	}

	/**
	 * 描述:克隆一份事件bean，并处理信号塔别名
	 */
	GroupFindBean copyWithBeaconNames(GroupFindBean eventBean) {
		// The beacons added to the clone below are the input bean's own BeaconInfo objects,
		// renamed in place, so the input's beacons change too.
		GroupFindBean bean = eventBean.cloneEventBean();
		AppLogger.debug("--------------------------------->eventBean");
		List<BeaconInfo> beaconInfos = eventBean.beacons;
		if (beaconInfos != null && beaconInfos.size() > 0) {
			bean.beacons.clear();
			for (int i = 0; i < beaconInfos.size(); i++) {
				BeaconInfo original = beaconInfos.get(i);
				// Each name is the title, an underscore and StringUtil.padTwoDigits of the 1-based
				// index; the first beacon of a notice titled Keys gets "Keys_" plus
				// padTwoDigits(1).
				original.beaconName = eventBean.title + "_"
						+ StringUtil.padTwoDigits(i + 1);
				original.beacon_type = 1;
				// addTime is in seconds, from milliseconds divided by 1000.
				original.addTime = System.currentTimeMillis() / 1000;
				bean.beacons.add(original);
			}
		}
		return bean;
	}

	private void geocodeLocation() {
		// A new GeoCoder is made for each lookup; the answer arrives later in geoCoderListener,
		// which resumes the flow.
		GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(geoCoderListener);
		// The city comes from the device's current location, and the address is the place name the
		// user entered.
		mSearch.geocode(new GeoCodeOption().city(AppUtils.getApp().getLocationHelper().getCity()).address(event.lose_location.name));
	}

	/**
	 * 输入完整性校验
	 */
	private boolean isInputValid() {
		// Checks run in this order and stop at the first gap, so only one toast shows; a lose_time
		// of 0 means no date has been chosen yet.
		if (TextUtils.isEmpty(event.title)) {
			AppUtils.showToast(activity.getString(R.string.input_global_search_theme));
			return false;
		} else if (event.lose_time == 0) {
			AppUtils.showToast(activity.getString(R.string.input_global_find_lost_time));
			return false;
		} else if (TextUtils.isEmpty(event.lose_location.name)) {
			AppUtils.showToast(activity.getString(R.string.input_global_find_lost_location));
			return false;
		} else if (TextUtils.isEmpty(event.description)) {
			AppUtils.showToast(activity.getString(R.string.input_global_find_desc));
			return false;
		}
		return true;
	}

	/**
	 * Set during field initialization, before the constructor body runs; one listener serves every
	 * geocode call made by this editor.
	 */
	OnGetGeoCoderResultListener geoCoderListener = new GeoCodeListener(this);

	public void openImagePicker() {
		Intent intent = new Intent(activity,
				MediaChoseActivity.class);
		intent.putExtra("chose_mode",
				1);
		// At most six images in total: with two already attached, the picker allows four more.
		// Request code 1000 is handled in handleActivityResult.
		intent.putExtra("max_chose_count",
				6 - (event.images == null ? 0 : event.images.size()));
		activity.startActivityForResult(intent,
				1000);
	}

	public void showRewardDialog() {
		final EditText input = new EditText(activity);
		input.setLines(2);
		// Reward text is capped at 15 characters; RewardDialogListener reads this field when the
		// positive button is pressed.
		InputFilter[] filters = {new InputFilter.LengthFilter(
			15)};
		input.setFilters(filters);
		input.setHint(AppUtils.getString2(R.string.please_input_less_num_char));
		input.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.offer_reward_content)
			.setView(input)
			.setPositiveButton(
				activity.getString(R.string.sure),
				new RewardDialogListener(this, input))
			.setNegativeButton(
				activity.getString(R.string.cancel), null);
		builder.create().show();
	}

	public void showDatePicker() {
		// Only moments from the Unix epoch up to now can be chosen; DatePickListener stores the
		// choice.
		new SlideDateTimePicker.Builder(
				activity.getSupportFragmentManager())
				.setListener(new DatePickListener())
				.setInitialDate(new Date())
				.setMinDate(DateFormatUtils.parseDateTime("1970-01-01 00:00:00"))
				.setMaxDate(new Date()).setIs24HourTime(true)
				.build().show();
	}

	/**
	 * 描述:事件变化监听器
	 * 
	 * 
	 */
	public interface EditorListener {

		public void onTimeChanged(long newTime);

		public void onEventChanged(GroupFindBean newEvent);

		public void onAddressChanged(String newAddress);

		public void onImagesChanged(List<String> newImages);

		/**
		 * 描述: 悬赏事件回调
		 * 
		 * @param hasReward
		 *            悬赏内容是否非空
		 * @param rewardContent
		 *            悬赏内容
		 */
		public void onRewardChanged(boolean hasReward, String rewardContent);
	}

	private class DatePickListener extends SlideDateTimeListener {

		@Override
		public void onDateTimeSet(Date date) {
			// The event keeps seconds while the listener gets milliseconds; for example, 90123 ms
			// is stored as 90.
			event.lose_time = date.getTime() / 1000;
			listener.onTimeChanged(date.getTime());
		}

	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored and leave the event unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				@SuppressWarnings("unchecked")
				List<BeaconInfo> beacons = (List<BeaconInfo>) data
						.getSerializableExtra(AppConstants.signBeaconsTabKey);
				if (event.beacons == null) {
					event.beacons = new ArrayList<BeaconInfo>();
				}
				// Clearing and then adding keeps the same list object while replacing its contents
				// with the picker's choice.
				event.beacons.clear();
				event.beacons.addAll(beacons);
				listener.onEventChanged(event);
				break;
			case 1000:
				ArrayList<String> images = data.getStringArrayListExtra("data");
				List<String> tempPaths = new ArrayList<>();
				if (images.size() > 0) {
					for (String image : images) {
						tempPaths.add(ImageUtils.compressImage(image));
					}
				}
				if (event.images == null) {
					event.images = new ArrayList<>();
				}
				// Compressed paths are appended after the existing ones, and imagesChanged makes
				// the next publish upload them.
				event.images.addAll(event.images.size(), tempPaths);
				imagesChanged = true;
				// The listener gets a copy, so changes it makes to that list do not reach
				// event.images.
				listener.onImagesChanged(new ArrayList(event.images));
				break;
			case 5:
				// The returned list replaces the whole image list; also clearing uploadSucceeded
				// forces a new upload if any images remain.
				event.images = (List<String>) data.getSerializableExtra("deleteImgResult");
				if (listener != null) {
					listener.onImagesChanged(new ArrayList(event.images));
				}
                imagesChanged = true;
				uploadSucceeded = false;
				break;
			case 10:
				// The existing location object is updated in place; a new one is made only when
				// none exists.
				LocationBean location = event.lose_location;
				if (location == null) {
					location = new LocationBean();
				}
				location.name = data.getStringExtra("address");
				// Missing coordinates default to 0, which later makes prepareUpload geocode the
				// name.
				location.latitude = data.getDoubleExtra("latitude", 0);
				location.longitude = data.getDoubleExtra("longitude", 0);
				// The literal text null is removed from the address, so "Park Road null" becomes
				// "Park Road ".
				if (location.name.contains("null")) {
					location.name = location.name.replace("null", "");
				}
				event.lose_location = location;
				// An empty name is stored but not reported to the listener.
				if (!TextUtils.isEmpty(event.lose_location.name))
					listener.onAddressChanged(event.lose_location.name);
				break;
			default:
				break;
			}
		}
	}

	public void setEventTitle(String title) {
		event.title = title;
	}

	public void setEventDescription(String rawText) {
		event.description = rawText;
	}
}
