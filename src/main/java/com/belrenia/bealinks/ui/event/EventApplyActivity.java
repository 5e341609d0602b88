/*
 * Signs the current user up for an event, or for a group find when the "groupfind" extra is
 * present, using a form prefilled from the logged-in user. The button checks the nickname and
 * phone number and passes them to EventApplyController, which also receives every activity result.
 * CoreService is bound while the screen lives and given to the controller once connected. The
 * chat-listener registration made at startup is undone in onDestroy.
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
import android.widget.EditText;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.event.comment.EventApplyController;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.ChatListener;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动报名
 */
public class EventApplyActivity extends BaseActivity implements ChatListener {


    @ViewInject(R.id.tv_register_nickName)
    private EditText nickNameEdit;

    @ViewInject(R.id.edt_register_tel)
    private EditText telEdit;

    @ViewInject(R.id.avatar_img)
    private CircleImageView avatarView;

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    private int state = 0;
    private String eventId;

    private String groupFindId, openEventInfo, groupFindTitle;
    private EventApplyController applyPresenter;

    private long eventStartTime;
    private long eventEndTime;
    CoreService coreService;
    /**
     * Set from bindService's return so onDestroy unbinds only a connection that was actually
     * bound.
     */
    private boolean serviceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_apply);
        ViewUtils.inject(this);
        getSupportActionBar().hide();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().removeChatMessageListener(this);
        if (serviceBound) {
            unbindService(connection);
        }
    }

    private void initViews() {
        titleView.setText(getString(R.string.sign_up));
        groupFindId = getIntent().getStringExtra("groupfind");
        groupFindTitle = getIntent().getStringExtra("groupfindTitle");
        User user = AppUtils.getApp().currentUser;

        nickNameEdit.setText(user.getNickName());
        // An empty or missing group-find id means an event sign-up: the phone field is filled and
        // focused with the cursor after the last digit, which needs a non-null phone number on the
        // user. Otherwise only the nickname cursor is moved to its end.
        if (TextUtils.isEmpty(groupFindId)) {
            telEdit.setText(user.getTelephone());
            telEdit.setFocusable(true);
            telEdit.requestFocus();
            telEdit.setSelection(user.getTelephone().length());

        } else {
            nickNameEdit.setSelection(user.getNickName().length());
        }
        ImageLoadHelper.getInstance().displayImage(user.getUserId(), avatarView, true);
        eventId = getIntent().getStringExtra("eventId");
        openEventInfo = getIntent().getStringExtra("openEventInfo");
        // Both times default to -1 when the caller sent none, and are passed unchanged to
        // applyEvent.
        eventStartTime = getIntent().getLongExtra("eventStartTime", -1);
        eventEndTime = getIntent().getLongExtra("eventEndTime", -1);
        AppLogger.debug("eventid" + eventId);
        // Built only after all extras are read, since the constructor takes three of them.
        applyPresenter = new EventApplyController(this, eventId, groupFindTitle, openEventInfo);
        ListenerManager.getInstance().addChatMessageListener(this);
        // Bound last, after the controller exists, because the connection callback hands the
        // service to it.
        serviceBound = bindService(CoreService.getLaunchIntent(), connection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            coreService = ((CoreService.LocalBinder) service).getService();
            // The controller gets the service only once this runs, some time after onCreate has
            // returned.
            applyPresenter.setEventEditListener(coreService);
        }
    };

    @OnClick({R.id.tv_registion, R.id.ll_back})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_registion:
                // The nickname is required in both modes, the phone only for an event sign-up;
                // each failed check shows a toast, moves focus to the field and stops. The map
                // sent carries only the telephone key, which may be empty for a group find.
                String telephone = telEdit.getText().toString();
                if (TextUtils.isEmpty(nickNameEdit.getText().toString())) {
                    ToastUtils.showToast(context, AppUtils.getString2(R.string.nick_name_not_null));
                    nickNameEdit.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(groupFindId) && TextUtils.isEmpty(telephone)) {
                    ToastUtils.showToast(context, AppUtils.getString2(R.string.please_input_phone_number));
                    telEdit.requestFocus();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("telephone", telephone);
                if (TextUtils.isEmpty(groupFindId)) {
                    // Event sign-ups also pass the start and end times read from the intent; group
                    // finds pass their id instead.
                    applyPresenter.applyEvent(map, eventStartTime, eventEndTime);
                } else {
                    applyPresenter.applyGroupFind(map, groupFindId);
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        applyPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStatusChanged(int lastStatus, int status) {

    }


    @Override
    public boolean onMessage(String source, ChatMessage message, boolean toActivity) {
        return false;
    }


}
