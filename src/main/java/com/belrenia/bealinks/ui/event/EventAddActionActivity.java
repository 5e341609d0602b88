/*
 * Shows two choices, device entering and device leaving, and opens EventAddFunctionActivity for
 * either one. The only difference between the two is the action passed along, which the next
 * screen uses to tell the cases apart.
 */
package com.belrenia.bealinks.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 选择设备进入或离开时的动作
 */
public class EventAddActionActivity extends BaseActivity {
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_add_action);

        // Injection must come after setContentView and before initViews, which sets the injected
        // title view.
        ViewUtils.inject(this);
        initViews();
    }
    public void initViews() {

        getSupportActionBar().hide();
        titleView.setText(getString(R.string.event_search_function));
    }
    @OnClick(R.id.ll_back)
    public void goBack(View view){
        finish();
    }

    /**
     * 设备进入属性设置
     */
    @OnClick(R.id.ll_device_enter)
    public void deviceEnter(View view){
        // No action is passed, so the next screen starts a new one for entering (IsNearOrLeave 1).
        startActivity(new Intent(this, EventAddFunctionActivity.class));
        // The toast shows as the next screen starts; this screen does not finish, so it stays
        // behind the new one.
        AppUtils.showToast("Device Enter");
    }

    /**
     * 设备离开属性设置
     */
    @OnClick(R.id.ll_device_leave)
    public void deviceLeave(View view){
        // A new action marked for leaving (IsNearOrLeave 0) tells the next screen which case it is.
        BeaconActionBean action = new BeaconActionBean();
        action.setIsNearOrLeave(0);
        startActivity(new Intent(this, EventAddFunctionActivity.class).putExtra("beaconActionBean", action));
        AppUtils.showToast("Device Leave");
    }
}
