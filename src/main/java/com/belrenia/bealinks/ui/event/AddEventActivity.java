/*
 * Runs the create-event form: it builds the views, lets the user fill in title, description,
 * times, type, location, images and settings, and leaves the event data and the submit to
 * EventEditPresenter. The presenter reports back through the EventView callbacks, which only
 * update views. The settings holder reports each toggle through SettingListener, and every toggle
 * is forwarded unchanged to a presenter setter. The image strip always ends with a "LAST_ICON"
 * placeholder that acts as the add button. CoreService is bound on create and handed to the
 * presenter once connected, and every activity result is passed to the presenter.
 */
package com.belrenia.bealinks.ui.event;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrenia.bealinks.LocationHelper;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.HorizontalListAdapter;
import com.belrenia.bealinks.bean.LocationBean;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.event.comment.EventEditPresenter;
import com.belrenia.bealinks.holder.AddEventSettingHolder;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.EventImageHolder;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.ChatListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.circle.SendBaiDuLocate;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.ui.map.SearchLocationActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.view.FlowLayout;
import com.belrenia.bealinks.view.HorizontalListView;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建活动
 */
public class AddEventActivity extends BaseActivity implements EventEditPresenter.EventView, AddEventSettingHolder.SettingListener, ChatListener {

    @ViewInject(R.id.et_describe)
    private EditText describeEdit;
    @ViewInject(R.id.scroll_view)
    ScrollView scrollView;
    @ViewInject(R.id.fl_event_type_options)
    private FrameLayout eventTypeOptions;

    private AddEventSettingHolder contentHelper;
    private FlowLayout eventTypeFlow;
    EventEditPresenter presenter;
    @ViewInject(R.id.tv_event_start_time)
    private TextView startTimeView;
    @ViewInject(R.id.tv_event_end_time)
    private TextView endTimeView;
    @ViewInject(R.id.horizontal_list_view)
    private HorizontalListView imageListView;
    private List<String> imageList;
    private ImageListAdapter imageAdapter;
    @ViewInject(R.id.tv_event_type)
    private TextView eventTypeView;
    @ViewInject(R.id.fl_add_event_setting)
    private FrameLayout settingLayout;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.et_title)
    EditText titleEdit;
    @ViewInject(R.id.tv_location)
    private TextView locationView;
    CoreService coreService;
    /**
     * Holds bindService's return value so onDestroy unbinds only a connection that was actually
     * bound; unbinding one that was not bound throws.
     */
    private boolean serviceBound;
    public final int maxEventTypes = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in initViews, so the manager keeps no reference to
        // a destroyed screen.
        ListenerManager.getInstance().removeChatMessageListener(this);
        if (serviceBound) {
            unbindService(connection);
        }
    }

    private void initViews() {
        this.setContentView(R.layout.activity_add_event);
        getSupportActionBar().hide();
        // Injection must follow setContentView, since the annotated fields and click handlers are
        // looked up in the inflated layout; every later line uses those fields.
        ViewUtils.inject(this);
        contentHelper = new AddEventSettingHolder(this, this);
        settingLayout.addView(contentHelper.getItemView());
        titleView.setText(AppUtils.getString2(R.string.addEvent));
        imageList = new ArrayList<String>();
        // 末尾占位项：添加图片按钮
        imageList.add("LAST_ICON");
        // The adapter gets this same list object, so the placeholder added above is its only item
        // until the presenter reports images.
        imageAdapter = new ImageListAdapter(imageListView, imageList);
        imageListView.setAdapter(imageAdapter);
        // Created before the bind below because onServiceConnected passes the service straight to
        // the presenter.
        presenter = new EventEditPresenter(this, this);
        addTextWatchers();
        ListenerManager.getInstance().addChatMessageListener(this);
        serviceBound = bindService(CoreService.getLaunchIntent(), connection, Context.BIND_AUTO_CREATE);
    }

    private class ImageListAdapter extends HorizontalListAdapter<String> {

        public ImageListAdapter(HorizontalListView gallery, List<String> objects) {
            super(gallery, objects);
        }

        @Override
        protected BaseViewHolder<String> createViewHolder(int position, ViewGroup parent) {
            return new EventImageHolder();
        }

        @Override
        protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {

            // The placeholder is compared by value, and any other entry is treated as a real image
            // path.
            if ("LAST_ICON".equals(items.get(position))) {
                // With the placeholder included, a size of 4 means three images are already
                // chosen, so three is the limit; with fewer, the presenter opens the picker.
                if (items.size() == 4) {
                    AppUtils.showToast(getString(R.string.max_upload_img_count));
                } else {
                    presenter.choosePhotos();
                }
            } else {
                // The copy drops the last entry, the placeholder, so the viewer receives only real
                // images; because the placeholder sits at the end, position still points to the
                // same image in the copy. Request code 5 sends the viewer's result through
                // onActivityResult to the presenter.
                List<String> urls = new ArrayList<String>(items);
                urls.remove(urls.size() - 1);
                Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
                intent.putExtra("image_position", position);
                intent.putExtra("isAddServeLocation", false);
                intent.putExtra("isCan_Delete", true);
                intent.putStringArrayListExtra("image_datas", (ArrayList<String>) urls);
                startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * Builds the tag layout once and reuses it; each call detaches it and adds it to the container
     * again, with the panel hidden.
     */
    private void addEventTypeOptions() {
        if (eventTypeFlow == null) {
            eventTypeFlow = presenter.createTagLayout();
        }
        // A view can have only one parent, so it is removed first; removeView does nothing when
        // the flow is not yet a child, and without this line the second call would throw.
        eventTypeOptions.removeView(eventTypeFlow);
        eventTypeOptions.addView(eventTypeFlow);
        eventTypeOptions.setVisibility(View.GONE);
    }

    @Override
    public void onTitleChanged(String title) {
        // A null or empty title, as passed by selectEventType, leaves the shown type unchanged and
        // only toggles the panel.
        if (!TextUtils.isEmpty(title)) {
            eventTypeView.setText(title);
        }
        switch (eventTypeOptions.getVisibility()) {
            case View.GONE:
            case View.INVISIBLE:
                // When the panel is shown, the presenter marks the tag in the flow that matches
                // the current type text; hiding the panel needs no such sync.
                eventTypeOptions.setVisibility(View.VISIBLE);
                presenter.selectTag(eventTypeView.getText().toString().trim(), eventTypeFlow);
                break;
            case View.VISIBLE:
                eventTypeOptions.setVisibility(View.GONE);

        }
    }

    private void addTextWatchers() {
        titleEdit.addTextChangedListener(new EventTextWatcher(this));
        describeEdit.addTextChangedListener(new DescribeTextWatcher(this));
    }

    @OnClick(R.id.ll_back)
    public void ll_back(View view) {
        finish();
    }

    /**
     * Shared by the start and end rows: the keyboard is hidden first so it does not cover the
     * picker, and the presenter gets code 3 for the start row and 4 for any other id.
     */
    @OnClick({R.id.ll_select_start_time, R.id.ll_select_end_time})
    public void selectTime(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        presenter.showDatePicker(view.getId() == R.id.ll_select_start_time ? 3 : 4);
    }

    @OnClick(R.id.ll_select_time1)
    public void getLocation(View view) {
        // Uses request code 10, the same as selectLocaion, so the presenter receives both results
        // under one code.
        Intent intent = new Intent(AddEventActivity.this, SearchLocationActivity.class);
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.ll_select_time2) // 选择地点
    public void selectLocaion(View view) {
        // The shown text decides the branch. When it is empty, the map screen gets an empty
        // address. Otherwise it gets the text plus the coordinates stored on the presenter's
        // event, which must then hold a location.
        String location = locationView.getText().toString();
        LocationBean locationBean = presenter.getEvent().location;
        Intent intent = new Intent(AddEventActivity.this, SendBaiDuLocate.class);
        intent.putExtra("addEvent", "addEvent");
        if (TextUtils.isEmpty(location)) {
            intent.putExtra("address", "");
            new LocationHelper(context);
        } else {
            intent.putExtra("address", location);
            intent.putExtra("address_latitude", locationBean.latitude);
            intent.putExtra("address_longitude", locationBean.longitude);
        }
        startActivityForResult(intent, 10);
    }


    @OnClick(R.id.ll_select_type)
    public void selectEventType(View view) {
        // Passing null makes onTitleChanged a pure toggle of the type panel.
        onTitleChanged(null);
    }


    @Override
    public void onBeaconsAddClick() {
        presenter.selectDevices(2);
    }

    @Override
    public void onStartTimeChanged(long time) {
        startTimeView.setText(DateFormatUtils.formatYearMonthDayTime(time));
        startTimeView.setTextColor(AppUtils.getColor2(R.color.black));
    }

    @Override
    public void onEndTimeChanged(long time) {
        endTimeView.setText(DateFormatUtils.formatYearMonthDayTime(time));
        endTimeView.setTextColor(AppUtils.getColor2(R.color.black));
    }


    public void setEventBean(EventBean event) {
        contentHelper.setData(event);
    }


    @Override
    public void onLocationChanged(String locationName) {
        locationView.setText(locationName);
    }


    @Override
    public void onTypeChanged(String type) {
        eventTypeView.setText(type);
    }


    @Override
    public void onReset() {
        addEventTypeOptions();
    }


    @Override
    public void onImagesChanged(List<String> urls) {
        // Appends the placeholder to the presenter's own list, so that list now ends with
        // "LAST_ICON"; the adapter's add-button check relies on the placeholder being last.
        urls.add("LAST_ICON");
        imageAdapter.setItems(urls);
    }

    @OnClick(R.id.ll_start_release)
    public void startRelease(View view) {
        presenter.submit();
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            coreService = ((CoreService.LocalBinder) service).getService();
            // The presenter gets the service only once this callback runs, some time after
            // onCreate has returned.
            presenter.setEventEditListener(coreService);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code, including 5 and 10 above, is left to the presenter to handle.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttendeeInfoToggled(boolean flag) {
        presenter.setAttendeeInfoPublic(flag);
    }

    @Override
    public void onSignInInfoToggled(boolean flag) {
        presenter.setSigninInfoPublic(flag);
    }

    @Override
    public void onHandworkToggled(boolean flag) {
        presenter.setSigninManually(flag);
    }

    @Override
    public void onChatRoomChanged(boolean flag) {
        presenter.setCreateRoom(flag);
    }

    @Override
    public void onEventOpenChanged(boolean flag) {
        presenter.setPublic(flag);
    }

    @Override
    public void onAdvancedToggled(boolean flag) {
        presenter.setOpenAdvancedSetting(flag);
    }


    @Override
    public void onAdvancedOpened() {
        // Posted to the main handler rather than run now, so the scroll runs after the current
        // callback has returned.
        AppUtils.getMainHandler().post(new AddEventScrollRunnable(this));
    }

    /**
     * 进行高度的属性动画
     */
    final void animateHeight(int startHeight, int endHeight) {
        // Animates an int from startHeight to endHeight over 800 ms. Each frame's update goes to
        // AddEventAnimatorListener, which is given this activity; the method is package-private so
        // such helper classes can call it.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        animator.setDuration(800L);
        animator.addUpdateListener(new AddEventAnimatorListener(this));
        animator.start();
    }


    @Override
    public void onEventChanged(EventBean event) {
        contentHelper.setData(event);
    }

    @Override
    public void onStatusChanged(int lastStatus, int status) {

    }


    @Override
    public boolean onMessage(String source, ChatMessage message, boolean toActivity) {
        return false;
    }

}
