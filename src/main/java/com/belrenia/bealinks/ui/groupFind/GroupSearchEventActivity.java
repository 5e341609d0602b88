/*
 * Screen for composing a group search event. Views are injected by xUtils, and click handlers and
 * text watchers pass user input to a GroupFindEditor presenter, which calls back through the
 * EditorListener methods to refresh the time, reward, address, beacon count and image strip.
 * Pickers started from here return through onActivityResult, which hands each result to the
 * presenter. The image strip's list ends with a "LAST_ICON" entry that serves as the add-image
 * cell. On creation the activity registers as a chat listener and binds CoreService, and onDestroy
 * undoes both.
 */
package com.belrenia.bealinks.ui.groupFind;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenia.bealinks.LocationHelper;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.HorizontalListAdapter;
import com.belrenia.bealinks.bean.LocationBean;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.event.comment.GroupFindEditor;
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
import com.belrenia.bealinks.util.DensityUtil;
import com.belrenia.bealinks.view.HorizontalListView;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchEventActivity extends BaseActivity implements GroupFindEditor.EditorListener, ChatListener {

    @ViewInject(R.id.tv_event_lost_time)
    private TextView lostTimeView;

    @ViewInject(R.id.tv_global_add_beacons_num)
    private TextView beaconsNumView;

    @ViewInject(R.id.horizontal_list_view)
    private HorizontalListView listView;
    public final int mode = 2;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    /**
     * True only if bindService succeeded, so onDestroy unbinds only a connection that was actually
     * made.
     */
    private boolean bound;
    /**
     * Written by SearchEventConnection. It is null until the service connects and again after it
     * disconnects.
     */
    CoreService coreService;
    private EventImageAdapter adapter;
    /**
     * The first backing list for the strip, holding only the sentinel entry.
     */
    private List<String> icons;
    public GroupFindEditor presenter;

    // 标题
    @ViewInject(R.id.et_title)
    EditText titleEdit;

    @ViewInject(R.id.tv_offer_reward)
    private TextView offerRewardView;

    @ViewInject(R.id.tv_location)
    private TextView locationView;

    @ViewInject(R.id.et_describe)
    private EditText describeEdit;

    @ViewInject(R.id.rl_offer_reward)
    private RelativeLayout rewardLayout;

    @ViewInject(R.id.ll_group_title)
    private LinearLayout groupTitleLayout;

    /**
     * Image strip adapter. The last item is the sentinel that opens the picker, and all earlier
     * items are image paths.
     */
    private class EventImageAdapter extends HorizontalListAdapter<String> {

        public EventImageAdapter(HorizontalListView listView, List<String> items) {
            super(listView, items);
        }

        @Override
        protected BaseViewHolder<String> createViewHolder(int position, ViewGroup parent) {
            return new EventImageHolder();
        }

        @Override
        protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            if ("LAST_ICON".equals(items.get(position))) {
                // Seven items means six images plus the sentinel, which is the upload limit, so a
                // toast is shown instead of the picker.
                if (items.size() == 7) {
                    AppUtils.showToast(getString(R.string.max_upload_img_count_six));
                } else {
                    presenter.openImagePicker();
                }
            } else {

                // 点击查看大图
                List<String> path = new ArrayList<>(items);
                // Drops the trailing sentinel so the viewer gets only image paths. Positions stay
                // valid because the sentinel is last: clicking index 2 of [a,b,c,LAST_ICON] opens
                // c in [a,b,c].
                path.remove(path.size() - 1);
                Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
                intent.putExtra("image_position", position);
                intent.putExtra("isAddServeLocation", false);
                intent.putExtra("isCan_Delete", true);
                intent.putStringArrayListExtra("image_datas", (ArrayList<String>) path);
                // Request code 5 reaches presenter.handleActivityResult like every other result.
                startActivityForResult(intent, 5);

            }
        }
    }

    private ServiceConnection connection = new SearchEventConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration from initViews. Unbinding runs only when bindService
        // reported success, because unbinding a connection that was never bound throws.
        ListenerManager.getInstance().removeChatMessageListener(this);

        if (bound) {
            this.unbindService(connection);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_group_search_event);
        getSupportActionBar().hide();

        // Must run after setContentView so the injected fields resolve against the inflated
        // layout. Every view access below depends on it.
        ViewUtils.inject(this);

        titleView.setText(AppUtils.getString2(R.string.global_search));

        // 底部添加beacons
        this.beaconsNumView.setText("");

        icons = new ArrayList<>();
        icons.add("LAST_ICON");
        adapter = new EventImageAdapter(listView, icons);
        listView.setAdapter(adapter);
        presenter = new GroupFindEditor(this, this);
        addTextWatchers();

        ListenerManager.getInstance().addChatMessageListener(this);
        // Records whether binding started; the service itself arrives later through
        // SearchEventConnection.
        bound = bindService(CoreService.getLaunchIntent(), connection, BIND_AUTO_CREATE);
    }

    private void addTextWatchers() {
        this.titleEdit.addTextChangedListener(new com.belrenia.bealinks.ui.event.EventTextWatcher(this));
        this.describeEdit.addTextChangedListener(new com.belrenia.bealinks.ui.event.DescribeTextWatcher(this));
    }

    @OnClick(R.id.ll_back)
    public void ll_back(View view) {
        finish();
    }

    @OnClick(R.id.rl_location)
    public void getLocation(View view) {
        Intent intent = new Intent(this, SearchLocationActivity.class);
        intent.putExtra("groupFind", 1);
        // Uses request code 10, the same as selectLocaion, so results from both screens reach the
        // presenter under one code.
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.rl_offer_reward)
    public void offerReward(View view) {
        presenter.showRewardDialog();
    }

    @OnClick(R.id.tv_location)
    public void selectLocaion(View view) {
        // just when address is exist to display it.
        String address = locationView.getText().toString();
        LocationBean location = presenter.getEvent().lose_location;
        Intent intent = new Intent(this, SendBaiDuLocate.class);
        intent.putExtra("addEvent", "addEvent");
        // With no address yet, the map screen gets an empty address and no coordinates. Otherwise
        // the current address and the coordinates from the event's lose_location are passed.
        if (TextUtils.isEmpty(address)) {
            intent.putExtra("address", "");
            new LocationHelper(context);
        } else {
            intent.putExtra("address", address);
            intent.putExtra("address_latitude", location.latitude);
            intent.putExtra("address_longitude", location.longitude);
        }
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.rl_event_lost_time)
    public void selectTime(View view) {
        // The keyboard is hidden first so it is not left open over the date picker.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        presenter.showDatePicker();
    }

    @OnClick(R.id.rl_global_add_beacons)
    public void signDevece(View view) {

        presenter.openBeaconPicker(7);
    }

    @Override
    public void onEventChanged(GroupFindBean event) {
        // Example: three beacons produce the have_bean_add text, then "3", then the one_device
        // text. A null or empty list clears the label.
        if (event.beacons != null && event.beacons.size() > 0) {
            beaconsNumView.setText(AppUtils.getString2(R.string.have_bean_add) + event.beacons.size() + AppUtils.getString2(R.string.one_device));
        } else {
            beaconsNumView.setText("");
        }
    }

    @Override
    public void onTimeChanged(long time) {
        this.lostTimeView.setText(DateFormatUtils.formatYearMonthDayTime(time));
        // The text turns black once a time has been chosen.
        this.lostTimeView.setTextColor(AppUtils.getColor2(R.color.black));
    }

    @Override
    public void onRewardChanged(boolean isChecked, String reward) {
        // New layout params are built on each call. The title block has no top margin while the
        // reward row is visible and a 10dp top margin when it is hidden; its side margins stay at
        // 10dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int values = DensityUtil.dipToPx(this, 10.0F);
        if (isChecked) {
            this.offerRewardView.setText(reward);
            this.rewardLayout.setVisibility(View.VISIBLE);
            params.setMargins(values, 0, values, 0);
            groupTitleLayout.setLayoutParams(params);
        } else {
            this.offerRewardView.setText("");
            this.rewardLayout.setVisibility(View.GONE);
            params.setMargins(values, values, values, 0);
            groupTitleLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onAddressChanged(String address) {
        this.locationView.setText(address);
    }

    @Override
    public void onImagesChanged(List<String> images) {
        // Appends the sentinel to the list the presenter passed in, changing that list, so the add
        // cell stays last.
        images.add("LAST_ICON");
        this.adapter.setItems(images);
    }

    @OnClick(R.id.tv_release)
    public void startRelease(View view) {
        presenter.submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code, including 5 from the image viewer and 10 from the location screens,
        // goes to the presenter after the base class has handled it.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStatusChanged(int oldStatus, int newStatus) {

    }

    @Override
    public boolean onMessage(String from, ChatMessage message, boolean isGroupChat) {
        return false;
    }
}
