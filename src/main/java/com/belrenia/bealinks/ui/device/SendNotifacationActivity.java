/*
 * Lets the user write the text of a notification action and passes it to BeaconActionEditor once
 * it is non-empty. onCreate reads the action bean and the jump flag from the intent. When an
 * existing notification action is edited, initView fills the box again. saveData cleans the text
 * and writes it into the bean.
 */
package com.belrenia.bealinks.ui.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.beaconroom.BeaconActionEditor;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 发通知
 * <p/>
 * Editor of action 0: the text BeaconService shows as a notification when the beacon comes near
 * or leaves.
 */
public class SendNotifacationActivity extends BaseActivity {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView; // 界面标题控件

    @ViewInject(R.id.et_notification)
    private EditText contentInput; // 输入通知内容控件

    private BeaconActionBean actionBean; // 事件对象

    /**
     * From the extra isWhereJump and 0 when it is absent; 1 means an existing action is being
     * edited, and the value goes on to finishWithAction.
     */
    private int jumpFlag; // 区分是从哪里跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notifacation);
        if (getIntent() != null) {
            actionBean = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            jumpFlag = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
    }

    // 初始化控件
    private void initView() {
        getSupportActionBar().hide();
        // Must follow setContentView, because the injected views are looked up in that layout.
        ViewUtils.inject(this);
        titleView.setText(R.string.notification);
        // 事件类型0: 发通知
        if (jumpFlag == 1 && actionBean.getActionId() == 0) {
            if (!TextUtils.isEmpty(actionBean.getActionContent()))
                contentInput.setText(actionBean.getActionContent());
        }
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.tv_title_right)
    public void saveData(View v) {
        String content = StringUtil.cleanHtmlEntities(contentInput.getText().toString().trim());
        // The text is trimmed and cleaned before this check, so input made only of spaces counts
        // as empty and just shows the toast.
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(AppUtils.getString2(R.string.action_content_empty));
        } else {
            // Overwrites any earlier action type, so the saved action is always a notification
            // one.
            actionBean.setActionId(0); // 发通知
            actionBean.setActionContent(content); // 通知内容
            BeaconActionEditor editor = new BeaconActionEditor(SendNotifacationActivity.this);
            editor.finishWithAction(actionBean, jumpFlag);
        }
    }
}
