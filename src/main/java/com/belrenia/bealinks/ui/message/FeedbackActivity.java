/*
 * Shows another user's profile and lets the current user send them a feedback text, set a remark
 * name, or send a pass request. The profile comes from the locally stored NewFriendMessage when it
 * has a non-empty uuid; otherwise BeaconFetchRunnable fetches it on the default pool while a
 * progress dialog is shown. Feedback is stored with NewFriendDao and sent through the bound
 * CoreService, so it needs coreService set and newFriendMessage loaded. The pass request is queued
 * with addRequest to FRIEND_PASS, carrying the access token and the target user id.
 */
package com.belrenia.bealinks.ui.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.db.dao.NewFriendDao;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.KeyboardUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

    /**
     * True only if bindService succeeded, so onDestroy unbinds only a connection that was actually
     * bound.
     */
    private boolean isServiceBound;
    @ViewInject(R.id.avatar_img)
    private ImageView avatarImage;
    @ViewInject(R.id.tv_nick_name)
    private TextView nickNameText;
    @ViewInject(R.id.tv_remark_name)
    private TextView remarkNameText;
    @ViewInject(R.id.tv_uuid)
    private TextView uuidText;
    @ViewInject(R.id.et_feedback_content)
    private EditText feedbackContentEdit;

    /**
     * Created in fetchFriendInfo; it stays null when the cached record is used.
     */
    ProgressDialog loadingDialog;

    String friendUserId;

    String myUserId;

    CoreService coreService;
    /**
     * Loaded from NewFriendDao in loadData; the feedback, pass and remark paths all read it, and
     * the remark result writes to it.
     */
    NewFriendMessage newFriendMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            friendUserId = getIntent().getStringExtra("userId");
        }

        // friendUserId must already be read, because loadData uses it for the cache lookup and
        // showFriendInfo uses it for the avatar.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isServiceBound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Sets the layout and injects the views before loading, since showFriendInfo writes to those
     * views. A cached record without a uuid counts as missing and triggers a fetch.
     */
    private void loadData() {
        getSupportActionBar().hide();
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);

        // service binded
        isServiceBound = bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);

        myUserId = AppUtils.getApp().currentUser.getUserId();
        // 本地缓存的新朋友消息
        newFriendMessage = NewFriendDao.getInstance().getNewFriendById(myUserId, friendUserId);
        if (newFriendMessage != null && (!TextUtils.isEmpty(newFriendMessage.getUuid()))) {
            showFriendInfo();
        } else {
            // 请求服务器更多的信息
            fetchFriendInfo();
        }
    }

    private void fetchFriendInfo() {
        // The dialog is shown before the fetch is queued on the default pool.
        loadingDialog = ProgressDialogUtil.createProgressDialog(FeedbackActivity.this, null, getString(R.string.please_wait));
        ProgressDialogUtil.showDialog(loadingDialog);
        ThreadPoolHolder.getDefaultPool().execute(new BeaconFetchRunnable(this));
    }

    /**
     * Fills the views from newFriendMessage. The remark is shown as the label followed by the
     * name, with the name part in green: with a label of "Tag: " and remark "Ann", end is "Tag:
     * Ann" and the span covers indices 5 to 8. SPAN_EXCLUSIVE_INCLUSIVE also colours text later
     * appended at the end.
     */
    final void showFriendInfo() {
        // 获得了自己朋友的信息，显示
        ImageLoadHelper.getInstance().displayImage(friendUserId, avatarImage, true);
        nickNameText.setText(newFriendMessage.getNickName());
        uuidText.setText(newFriendMessage.getUuid());
        if (!TextUtils.isEmpty(newFriendMessage.getRemarkName())) {
            String start = getString(R.string.label);
            String end = start + newFriendMessage.getRemarkName();
            SpannableString ss = new SpannableString(end);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GREEN);
            ss.setSpan(colorSpan, end.indexOf(newFriendMessage.getRemarkName()), end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            remarkNameText.setText(ss);
        }
    }

    @OnClick(R.id.ll_back)
    public void ll_back(View view) {
        finish();
    }

    @OnClick(R.id.ll_feedback)
    public void feedback(View view) {
        // 反馈到本地消息的服务器端
        String content = feedbackContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, getString(R.string.please_input_content));
        } else if (coreService == null) {
            ToastUtils.showToast(this, getString(R.string.please_wait));
        } else {
            // 根据newFriendMessage新建会话索引
            NewFriendMessage message = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser, 502, content, newFriendMessage);
            NewFriendDao.getInstance().createOrUpdateNewFriend(message);
            coreService.sendNewFriendMessage(newFriendMessage.getUserId(), message);

            KeyboardUtils.hideSoftInput(this);
            ToastUtils.showToastResource(this, R.string.feedback_succ);
            // The input is cleared only on this send path; the other branches keep the text.
            feedbackContentEdit.setText("");
        }
    }

    @OnClick(R.id.rl_remark_name)
    public void remarkName(View view) {
        Intent intent = new Intent(this, ChangeRemarkNameActivity.class);
        intent.putExtra("userId", friendUserId);
        // Request code 0 is the one onActivityResult handles for the remark name.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ll_pass)
    public void pass(View view) {
        submitPass();
    }

    private void submitPass() {
        ProgressDialogUtil.showDialog(loadingDialog);

        ProgressDialogUtil.dismissDialog(loadingDialog);

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppUtils.getApp().accessToken);
        // toUserId comes from newFriendMessage, so the record must be loaded first.
        params.put("toUserId", newFriendMessage.getUserId());
        StringJsonObjectRequest apiRequest = new StringJsonObjectRequest(appConfig.FRIEND_PASS, new FeedbackErrorListener(this),
                new FeedbackResponseListener(this), BeaconForUser.class, params);
        addRequest(apiRequest);
    }

    // 监控初始化，启动核心的服务总服务
    private ServiceConnection serviceConnection = new FeedbackServiceConnection(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 改名字操作
        if (Activity.RESULT_OK == resultCode) {
            // newFriendMessage is updated only for a non-empty remark; an empty one just clears
            // the text and shows the change-label hint.
            if (requestCode == 0) {
                String remarkName = data.getStringExtra("remarkName");
                if (!TextUtils.isEmpty(remarkName)) {
                    newFriendMessage.setRemarkName(remarkName);
                    String start = getString(R.string.label);
                    String end = start + remarkName;
                    SpannableString ss = new SpannableString(end);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GREEN);
                    ss.setSpan(colorSpan, end.indexOf(remarkName), end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    remarkNameText.setText(ss);
                } else {
                    remarkNameText.setText("");
                    remarkNameText.setHint(R.string.chang_label);
                }
            }
        }
    }
}
