/*
 * Holds the `EventBean` being created for `AddEventActivity` and reports changes to the screen
 * through `EventView`. Edits arrive through the setters, the date pickers and `onActivityResult`.
 * `submit` validates the fields, geocodes the address when coordinates are missing, uploads images
 * only when needed, then publishes on a pool thread. `imagesChanged` and `keepRemoteImages` decide
 * whether an upload happens. Category data is loaded once and cached in `classifies` for the tag
 * views.
 */
package com.belrenia.bealinks.event.comment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.ClassifyBean;
import com.belrenia.bealinks.bean.LocationBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.ui2.NearbyBase;
import com.belrenia.bealinks.h.event.EventClassifyRequest;
import com.belrenia.bealinks.h.event.EventIssueRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.device.MyDeviceActivity;
import com.belrenia.bealinks.ui.event.AddEventActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ImageUtils;

import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.view.FlowLayout;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wq.photo.MediaChoseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventEditPresenter extends NearbyBase {
    AddEventActivity activity;
    EventView callback;
    protected ProgressDialog progressDialog;
    EventBean event;
    EventIssueRequest eventService;
    /**
     * Set when images are added or the image list is replaced; it makes the next submit upload.
     */
    boolean imagesChanged = false;
    /**
     * Cleared when the image-delete screen returns, which forces an upload even if nothing was
     * added.
     */
    boolean keepRemoteImages = true;

    List<ClassifyBean> classifies;
    private EventClassifyRequest classifyRequest;
    List<String> imagePaths;
    private HttpUtils httpUtils;
    CoreService coreService;

    /**
     * Looks up coordinates for the typed location name within the current city; the result goes to
     * `geoListener`.
     */
    private void queryCoordinates() {
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(geoListener);
        mSearch.geocode(new GeoCodeOption()
                .city(AppUtils.getApp().getLocationHelper().getCity()).address(event.location.name));
    }

    OnGetGeoCoderResultListener geoListener = new GeoCodeResultListener(this);

    /**
     * Starts over with a blank event and an empty location, hands it to the screen, and loads on a
     * pool thread behind the progress dialog.
     */
    public void reloadEvent() {
        event = new EventBean();
        event.location = new LocationBean();
        activity.setEventBean(event);
        ProgressDialogUtil.showDialog(progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new LoadRunnable(this));
    }

    public EventEditPresenter(AddEventActivity activity, EventView callback) {
        this.activity = activity;
        this.callback = callback;
        progressDialog = ProgressDialogUtil.createProgressDialog(activity, null, activity.getString(R.string.please_wait));
        eventService = new EventIssueRequest();
        // `geoListener` is a field initializer, so it already exists when this reset starts
        // loading.
        reloadEvent();
    }

    //-------------------------------------逻辑处理---------------------------------------

    final void uploadImages() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        int count = 0;
        // Walks the images backwards, so the last image becomes `file[0]`: for [a, b, c] the parts
        // are file[0]=c, file[1]=b, file[2]=a.
        for (int i = event.images.size() - 1; i >= 0; i--) {
            params.addBodyParameter("file[" + count + "]", new File(event.images.get(i)));
            count++;
        }
        // The session cookie goes with the upload, so the server sees the logged-in user.
        params.addHeader("Cookie", AppUtils.getApp().cookie);
        // Connect and read timeouts are both 60000 ms (60 s), to allow for several large files.
        httpUtils.configTimeout(60000);
        httpUtils.configSoTimeout(60000);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppUtils.getApp().getConfig().uploadImageUrl, params, new
                ImageUploadCallback(this));
    }

    /**
     * The category request blocks, and its outcome is posted to the main thread. When a non-empty
     * cached list exists, nothing is requested and nothing is posted.
     */
    final void loadClassifies() {
        if (classifies != null && classifies.size() > 0) {
            AppLogger.debug("使用缓存的分类菜单");
        } else {
            if (classifyRequest == null) {
                classifyRequest = new EventClassifyRequest();
            }
            try {
                classifies = (List<ClassifyBean>) classifyRequest.requestCached(0, false);
                AppUtils.runOnMainThread(new DismissAndNotifyTask(this));
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.runOnMainThread(new DismissUploadDialogTask(this));
            }
        }
    }

    public EventBean getEvent() {
        return event;
    }

    /**
     * Keeps the chat service the screen has bound; it stays null until the binding connects.
     */
    public void setEventEditListener(CoreService coreService) {
        this.coreService = coreService;
    }

    public void selectDevices(int eventType) {
        Intent intent = new Intent(AppUtils.getApp(), MyDeviceActivity.class);
        intent.putExtra(AppConstants.deviceTabKey, 2);
        // Passes the current beacon list so the device screen can mark them; the answer returns
        // under request code 2.
        intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable) event.beacons);
        intent.putExtra("eventType", eventType);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Nothing happens unless every required field passes; `validateInput` has already shown a
     * toast for the first missing one.
     */
    public void submit() {
        if (validateInput()) {
            prepareSubmit();
        }
    }

    /**
     * Uploads first only when there are images and they were changed or the remote copies were
     * dropped. In every other case, including no images, it publishes at once.
     */
    final void uploadOrSave() {
        if (event.images != null && event.images.size() > 0) {
            if (imagesChanged || !keepRemoteImages) {
                uploadImages();
                return;
            }
        }
        ThreadPoolHolder.getDefaultPool().execute(new PublishEventTask(this));
    }

    private void prepareSubmit() {
        ProgressDialogUtil.showDialog(progressDialog);
        // A coordinate of exactly 0 counts as missing, so geocoding runs even when only one of the
        // two is 0.
        if (event.location.latitude == 0 || event.location.longitude == 0) {
            queryCoordinates();
        } else {
            uploadOrSave();
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure. The end time must be strictly after
     * the start time, both in seconds, so equal times fail.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(event.title)) {
            AppUtils.showToast(activity.getString(R.string.input_event_title));
            return false;
        }
        if (event.start_time == 0) {
            AppUtils.showToast(activity.getString(R.string.select_event_start_time));
            return false;
        }
        if (event.end_time == 0) {
            AppUtils.showToast(activity.getString(R.string.select_event_end_time));
            return false;
        }
        if (event.end_time <= event.start_time) {
            AppUtils.showToast(activity.getString(R.string.start_end_time));
            return false;
        }
        if (TextUtils.isEmpty(event.location.name)) {
            AppUtils.showToast(activity.getString(R.string.inpu_event_location));
            return false;
        }
        if (TextUtils.isEmpty(event.description)) {
            AppUtils.showToast(activity.getString(R.string.input_event_notice));
            return false;
        }
        return true;
    }


    /**
     * At most 3 images per event: with 1 already chosen, the picker allows 2 more. The result
     * returns under request code 1000.
     */
    public void choosePhotos() {
        Intent intent = new Intent(activity, MediaChoseActivity.class);
        int maxCount = 0;
        if (event.images == null) {
            maxCount = 3;
        } else {
            maxCount = 3 - event.images.size();
        }
        intent.putExtra("chose_mode", 1);
        intent.putExtra("max_chose_count", maxCount);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Picker type 3 sets the start time and defaults to now plus 180000 ms (3 minutes). Other
     * types set the end time and default to 3 minutes after the start, or 3 minutes from now if no
     * start is set. Dates before now cannot be picked.
     */
    public void showDatePicker(final int pickerType) {
        Date defaultDate = null;
        if (pickerType == 3) {
            defaultDate = new Date(System.currentTimeMillis() + 180000L);
        } else if (event.start_time != 0) {
            // `start_time` is in seconds, so it is multiplied by 1000 before the 3-minute offset
            // is added.
            defaultDate = new Date(event.start_time * 1000 + 180000L);
        } else {
            defaultDate = new Date(System.currentTimeMillis() + 180000L);
        }
        new SlideDateTimePicker.Builder(activity.getSupportFragmentManager()).
                setListener(new DatePickedListener(pickerType))
                .setInitialDate(defaultDate)
                .setMinDate(new Date())
                .setIs24HourTime(true)
                .build()
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is `Activity.RESULT_OK`; a cancelled or failed result changes nothing.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            // Request 1000 comes from `choosePhotos`: each chosen path is compressed and added to
            // the end of the list.
            case 1000:
                List<String> paths = data
                        .getStringArrayListExtra("data");
                List<String> list = new ArrayList<String>();
                if (paths.size() > 0) {
                    for (String path : paths) {
                        list.add(ImageUtils.compressImage(path));
                    }
                }
                if (event.images == null) {
                    event.images = new ArrayList<String>();
                }
                event.images.addAll(event.images.size(), list);
                imagesChanged = true;
                callback.onImagesChanged(
                        new ArrayList<String>(event.images));
                break;
            // Request 5 replaces the whole image list and clears `keepRemoteImages`, so the next
            // submit uploads again.
            case 5:
                event.images = (List<String>)
                        data.getSerializableExtra(
                                "deleteImgResult");
                if (callback != null) {
                    callback.onImagesChanged(
                            new ArrayList<>(event.images));
                }
                imagesChanged = true;
                keepRemoteImages = false;
                break;
            // Request 2 comes from `selectDevices`: the returned beacons replace the old ones
            // inside the same list object.
            case 2:
                List<BeaconInfo> beacons =
                        (List<BeaconInfo>)
                                data.getSerializableExtra(
                                        AppConstants.signBeaconsTabKey);
                if (event.beacons == null) {
                    event.beacons = new ArrayList<>();
                }
                event.beacons.clear();
                event.beacons.addAll(beacons);
                callback.onEventChanged(event);
                break;
            // An empty or missing type leaves the current type unchanged.
            case 9:
                String eventType = data.getStringExtra("eventType");
                if (!TextUtils.isEmpty(eventType)) {
                    event.type = eventType;
                    callback.onTypeChanged(eventType);
                }
                break;
            case 10:
                // The existing location object is reused, so the address, latitude and longitude
                // are all overwritten; a missing coordinate extra becomes 0, and submit will then
                // geocode.
                LocationBean location = event.location;
                if (location == null) {
                    location = new LocationBean();
                }
                location.name = data.getStringExtra("address");
                location.latitude = data.getDoubleExtra("latitude", 0.0);
                location.longitude = data.getDoubleExtra("longitude", 0)
                ;
                // Removes every literal "null" substring from the address, for example
                // "Downtownnull" becomes "Downtown".
                location.name = location.name
                        .replace("null", "");
                event.location = location;
                if (!TextUtils.isEmpty(location.name))
                    callback.onLocationChanged(location.name);
                break;
        }
    }

    /**
     * Each of these flag setters stores 1 for true and 0 for false on the event.
     */
    public void setAttendeeInfoPublic(boolean attendeePublic) {
        event.is_attendee_info_public = attendeePublic ? 1 : 0;
    }

    public void setSigninInfoPublic(boolean isSignInPublic) {
        event.is_signin_info_public = (isSignInPublic ? 1 : 0);
    }

    public void setSigninManually(boolean signInManually) {
        event.is_signin_manually = signInManually ? 1 : 0;
    }


    public void setCreateRoom(boolean createRoom) {
        event.is_cre_room = createRoom ? 1 : 0;
    }

    public void setPublic(boolean isPublic) {
        event.is_public = isPublic ? 1 : 0;
    }

    public void setTitle(String title) {
        event.title = title;
    }

    public void setDescription(String description) {
        event.description = description;
    }

    public void setOpenAdvancedSetting(boolean isOpenAdvancedSetting) {
        event.isOpenAdvancedSetting = isOpenAdvancedSetting;
    }

    //-------------------------------------------视图生成部分---------------------------------------

    public void selectTag(String tagName, FlowLayout flowLayout) {
        // A tag is highlighted when its text matches `tagName`; an empty name or missing layout
        // leaves the styles as they are.
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        if (flowLayout == null) {
            return;
        }
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View v = flowLayout.getChildAt(i);
            if (v instanceof TextView) {
                styleTagView((TextView) v, tagName.equals((classifies.get(i)).name));
            }
        }
    }

    /**
     * Selected tags get white text on a (9, 186, 7) background; others get black text on (238,
     * 238, 238). The same color is used for both normal and pressed states.
     */
    private void styleTagView(TextView view, boolean selected) {
        int bgResId = 0;
        if (selected) {
            view.setTextColor(0xffffffff);
            bgResId = Color.argb(0xff, 9, 186, 7);
            bgResId = Color.argb(0xff, 9, 186, 7);
        } else {
            view.setTextColor(0xff000000);
            bgResId = Color.argb(0xff, 238, 238, 238);
            bgResId = Color.argb(0xff, 238, 238, 238);
        }
        view.setBackgroundDrawable(createBackground(bgResId,
                bgResId));
    }

    /**
     * Needs `classifies` to be loaded already; every category except the one with id "7" becomes a
     * tag.
     */
    public FlowLayout createTagLayout() {
        FlowLayout layout = new FlowLayout(AppUtils.getApp());
        layout.setSpacing(AppUtils.dpToPx(8), AppUtils.dpToPx(14));
        layout.setPadding(AppUtils.dpToPx(8), AppUtils.dpToPx(14),
                AppUtils.dpToPx(8), AppUtils.dpToPx(14));
        for (ClassifyBean tagInfo : classifies) {
            if (!tagInfo.id.equals("7")) {
                layout.addView(createTagView(tagInfo.id, tagInfo.name, 8, 8, 8, 8));
            }
        }
        return layout;
    }

    private TextView createTagView(String type, String name, int paddingLeft,
                                   int paddingTop, int paddingRight, int paddingBottom) {
        TextView view = new TextView(AppUtils.getApp());
        view.setText(name);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(AppUtils.dpToPx(4));
        int bgResId = 0;
        // A tag starts highlighted only when its name equals the event's current type; an empty
        // name or empty type leaves it plain.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(event.type) || !name.equals(event.type)) {
            view.setTextColor(0xff000000);
            bgResId = Color.argb(0xff, 238, 238, 238);
            bgResId = Color.argb(0xff, 238, 238, 238);
        } else {
            view.setTextColor(0xffffffff);
            bgResId = Color.argb(0xff, 9, 186, 7);
            bgResId = Color.argb(0xff, 9, 186, 7);
        }
        view.setBackgroundDrawable(createBackground(bgResId,
                bgResId));
        view.setPadding(AppUtils.dpToPx(paddingLeft), AppUtils.dpToPx(paddingTop),
                AppUtils.dpToPx(paddingRight), AppUtils.dpToPx(paddingBottom));
        // Clicks are matched by category name, not by id.
        view.setOnClickListener(new CategoryClickListener(this, name));
        return view;
    }

    /**
     * Builds a state drawable with corner radius 0 for both normal and pressed states.
     */
    public StateListDrawable createBackground(int resIdNormal, int resIdPressed) {
        return ImageUtils.createStateDrawable(
                ImageUtils.createRoundedDrawable(0, AppUtils
                        .dpToPx(0), resIdNormal),
                ImageUtils.createRoundedDrawable(0, AppUtils
                        .dpToPx(0), resIdPressed));
    }

    /**
     * Implemented by the event screen; the presenter calls it after changing title, times,
     * location, images, beacons or type.
     */
    public interface EventView {
        void onTitleChanged(String title);

        void onStartTimeChanged(long time);

        void onEndTimeChanged(long time);

        void onLocationChanged(String location);

        void onImagesChanged(List<String> images);

        void onEventChanged(EventBean beans);

        void onTypeChanged(String type);

        void onReset();
    }

    private class DatePickedListener extends SlideDateTimeListener {

        private int pickerType;

        public DatePickedListener(int pickerType) {
            this.pickerType = pickerType;
        }

        @Override
        public void onDateTimeSet(Date date) {
            if (pickerType == 3) {
                // The event stores seconds, while the callback receives milliseconds.
                event.start_time = date.getTime() / 1000;
                callback.onStartTimeChanged(date.getTime());
            } else {
                // An end earlier than the start is rejected here, but an equal end is accepted and
                // only later refused by `validateInput`.
                if (date.getTime() < (event.start_time * 1000)) {
                    AppUtils.showToast(activity.getString(R.string.start_end_time));
                } else {
                    event.end_time = date.getTime() / 1000;
                    callback.onEndTimeChanged(date.getTime());
                }
            }
        }
    }
}
