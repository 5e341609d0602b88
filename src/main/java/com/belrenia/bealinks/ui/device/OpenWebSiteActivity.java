/*
 * Lets the user enter a web address for a beacon action and hands it back as an "open web page"
 * action of type 5. onCreate reads the action bean and the jump flag from the intent before
 * initView runs, because initView uses both to prefill the field when an existing type 5 action is
 * being edited. Saving trims the text, cleans it with StringUtil.cleanHtmlEntities, writes type 5
 * and the address into the same bean, and lets BeaconActionEditor finish with it and the jump
 * flag.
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
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 打开网站
 * <p/>
 */
public class OpenWebSiteActivity extends BaseActivity {

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView; // 界面标题控件

    @ViewInject(R.id.et_url)
    private EditText urlInput; // 输入网址控件

    private BeaconActionBean actionBean; // 事件对象

    private int jumpFlag; // 区分是从哪里跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_open_web_site);
        if (getIntent() != null) {
            actionBean = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            // A missing "isWhereJump" extra yields 0, which skips the prefill in initView; only
            // the value 1 triggers it.
            jumpFlag = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
    }

    // 初始化控件
    private void initView() {
        getSupportActionBar().hide();
        ViewUtils.inject(this);
        titleView.setText(R.string.event_open_website);
        // This runs before the prefill below, so it measures the field's text as the layout leaves
        // it, not the prefilled address.
        urlInput.setSelection(urlInput.getText().toString().trim().length());
        // 事件类型5: 打开网页
        if (jumpFlag == 1 && actionBean.getActionId() == 5) {
            if (!TextUtils.isEmpty(actionBean.getActionContent()))
                urlInput.setText(actionBean.getActionContent());
        }
    }

    @OnClick(R.id.btn_back)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.tv_title_right)
    public void saveData(View v) {
        String url = StringUtil.cleanHtmlEntities(urlInput.getText().toString().trim());
        // Input that is empty after trimming and cleaning does nothing: no message is shown and
        // the activity stays open.
        if (!TextUtils.isEmpty(url)) {
            actionBean.setActionId(5); // 打开网页
            actionBean.setActionContent(url);// 具体网页
            BeaconActionEditor editor = new BeaconActionEditor(OpenWebSiteActivity.this);
            editor.finishWithAction(actionBean, jumpFlag);
        }
    }
}
