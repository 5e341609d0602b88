package com.belrenia.bealinks.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;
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
        // Both entries open the same screen with no extras, so the next screen falls back to its
        // defaults.
        startActivity(new Intent(this, EventAddFunctionActivity.class));
        AppUtils.showToast("Device Enter");
    }

    /**
     * 设备离开属性设置
     */
    @OnClick(R.id.ll_device_leave)
    public void deviceLeave(View view){
        startActivity(new Intent(this, EventAddFunctionActivity.class));
        // Only the toast differs from deviceEnter; nothing passed to the next screen distinguishes
        // enter from leave.
        AppUtils.showToast("Device Leave");
    }
}
