/*
 * Detail screen for an ordinary event. It builds a stack of holder widgets, binds to the core
 * service and registers for chat messages, then asks the presenter to load the event named by the
 * eventId extra. The presenter reports back through the callback methods, and onEventSet decides
 * which sections, buttons and centre click area are shown from the event's state, times and the
 * current user. Clicks and widget callbacks are forwarded to the presenter, and the service
 * binding and chat listener are undone in onDestroy.
 */
package com.belrenia.bealinks.ui.event;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.event.comment.EventInfoPresenter;
import com.belrenia.bealinks.event.comment.EventInfoPresenter.EventInfoCallback;
import com.belrenia.bealinks.holder.EventApplyInfoHolder;
import com.belrenia.bealinks.holder.EventCommentInfoHolder;
import com.belrenia.bealinks.holder.EventInfoHolder;
import com.belrenia.bealinks.holder.EventPictureHolder;
import com.belrenia.bealinks.holder.JumpGroupChatHolder;
import com.belrenia.bealinks.holder.SeeBeaconsHolder;
import com.belrenia.bealinks.holder.SignInfoHolder;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.ui.base.BaseEventInfoActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 描述：普通活动详情Activity
 */
public class OrdinaryEventInfoActivity extends BaseEventInfoActivity implements EventInfoCallback {

    @ViewInject(R.id.fl_event_apply_info)
    private FrameLayout applyInfoContainer;
    @ViewInject(R.id.fl_event_comment_info)
    private FrameLayout commentInfoContainer;
    @ViewInject(R.id.fl_event_beacon_info)
    private FrameLayout beaconInfoContainer;
    @ViewInject(R.id.ll_btn)
    private LinearLayout buttonLayout;
    @ViewInject(R.id.tv_event_apply_num)
    private TextView applyNumText;
    @ViewInject(R.id.tv_event_comment_num)
    private TextView commentNumText;
    @ViewInject(R.id.tv_event_apply_cancel)
    private TextView applyCancelText;
    @ViewInject(R.id.tv_event_start_sign)
    private TextView startSignText;
    @ViewInject(R.id.tv_event_is_sign)
    private TextView isSignText;
    @ViewInject(R.id.tb_delete_event)
    private ImageButton deleteButton;
    @ViewInject(R.id.ll_event_content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.rl_event_deleted)
    private RelativeLayout deletedLayout;

    @ViewInject(R.id.fl_event_sign_info)
    private FrameLayout signInfoContainer;

    @ViewInject(R.id.fl_event_jump_group_chat)
    private FrameLayout groupChatContainer;

    /**
     * Read from the launch intent in loadEvent; null when the extra is absent.
     */
    private String eventId;//活动ID

    /**
     * Package-visible so code in this package can assign it; getCoreService returns it as is,
     * which may be null before the bind completes.
     */
    CoreService coreService;
    /**
     * Holds the result of bindService; onDestroy unbinds only when it is true, since unbinding a
     * connection that was never bound throws IllegalArgumentException.
     */
    private boolean serviceBound;
    /**
     * Created in initViews with this activity passed twice; every click and callback below depends
     * on it.
     */
    public EventInfoPresenter presenter;

    @ViewInject(R.id.fl_event_pictures)
    private FrameLayout picturesContainer;
    private EventPictureHolder picturesWidget;

    private EventInfoHolder infoWidget;

    private EventApplyInfoHolder applyWidget;

    private EventCommentInfoHolder commentWidget;

    private SeeBeaconsHolder beaconWidget;

    private SignInfoHolder signWidget;

    private JumpGroupChatHolder groupChatWidget;

    @ViewInject(R.id.fl_event_info)
    private FrameLayout infoContainer;

    @ViewInject(R.id.fl_event_centre_click)
    private FrameLayout centreClickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        // initViews must come before loadEvent because it creates the presenter that loadEvent
        // calls.
        initViews();
        loadEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initViews, so the listener manager stops holding this
        // destroyed activity.
        ListenerManager.getInstance().removeChatMessageListener(this);
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * 获取活动数据
     */
    private void loadEvent() {
        eventId = getIntent().getStringExtra("eventId");
        presenter.loadEventById(eventId);
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        setContentView(R.layout.activity_event_info);

        getSupportActionBar().hide();
        ViewUtils.inject(this);

        presenter = new EventInfoPresenter(this, this);

        // 相册组件
        picturesWidget = new EventPictureHolder(picturesContainer);
        // Each holder's view is added to its own container; most widgets below then get this
        // activity as their listener, which routes their callbacks to the presenter.
        picturesContainer.addView(picturesWidget.getItemView());

        // 详情组件
        infoWidget = new EventInfoHolder(infoContainer, this);
        infoContainer.addView(infoWidget.getItemView());

        // 申请列表组件
        applyWidget = new EventApplyInfoHolder(applyInfoContainer);
        applyInfoContainer.addView(applyWidget.getItemView());
        applyWidget.setListener(this);

        // 评论列表组件
        commentWidget = new EventCommentInfoHolder(commentInfoContainer);
        commentInfoContainer.addView(commentWidget.getItemView());
        commentWidget.setListener(this);

        // 信标信息组件
        beaconWidget = new SeeBeaconsHolder(beaconInfoContainer);
        beaconInfoContainer.addView(beaconWidget.getItemView());
        beaconWidget.setListener(this);

        // 签到列表
        signWidget = new SignInfoHolder(signInfoContainer);
        signInfoContainer.addView(signWidget.getItemView());
        signWidget.setListener(this);

        // 跳转群聊
        groupChatWidget = new JumpGroupChatHolder(groupChatContainer);
        groupChatContainer.addView(groupChatWidget.getItemView());
        groupChatWidget.setListener(this);

        // The buttons stay hidden until updateButtons shows them for an event that is not deleted.
        buttonLayout.setVisibility(View.GONE);
        ListenerManager.getInstance().addChatMessageListener(this);
        // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives later, so
        // coreService is still null here.
        serviceBound = bindService(CoreService.getLaunchIntent(), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Field initialisers run in the constructor, before onCreate, so this connection exists when
     * initViews binds with it.
     */
    private ServiceConnection serviceConnection = new OrdinaryEventServiceConnection(this);

    public CoreService getCoreService() {
        return coreService;
    }

    @OnClick(R.id.ll_back)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.ll_event_comment)
    public void eventComment(View v) {
        presenter.openComments();
    }

    @OnClick(R.id.fl_event_centre_click)
    public void eventClickCentreButton(View v) {
        presenter.onJoinClicked();
    }

    @OnClick(R.id.tb_delete_event)
    public void deleteEvent(View v) {
        presenter.loadSignInInfo();
    }

    @OnClick(R.id.tv_event_share)
    public void eventShare(View v) {
        presenter.showShareMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug("requestCode：" + requestCode + "     resultCode：" + resultCode);
        // Every result goes to the presenter, whatever its request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventFetched(EventBean bean) {
        onEventSet(bean);
    }

    /**
     * Picks which bottom texts show from party_state, is_attended and the current time in seconds.
     * party_state 1 shows the deleted view instead. With is_attended 0 only the sign-up text
     * shows. With 1, the cancel text shows before start_time, and before end_time either the
     * sign-in prompt or, once signed, the signed text on the alternate centre background. Other
     * is_attended values, and attended events past end_time, leave those texts as they were.
     */
    public void updateButtons(EventBean info) {
        if (info.party_state == 1) {
            //活动已删除
            onEmptyData();
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            AppLogger.debug("data----->" + info.is_attended);
            commentNumText.setText(AppUtils.getString2(R.string.comment));
            switch (info.is_attended) {
                case 0:// 未报名
                    applyNumText.setVisibility(View.VISIBLE);
                    applyNumText.setText(AppUtils.getString2(R.string.sign_up));
                    applyCancelText.setVisibility(View.GONE);
                    startSignText.setVisibility(View.GONE);
                    isSignText.setVisibility(View.GONE);
                    break;
                case 1:// 已报名
                    applyNumText.setVisibility(View.GONE);
                    // Times are in seconds, so the millisecond clock is divided by 1000; e.g. at
                    // 1000000 with start_time 1000500 the event has not started and cancelling is
                    // offered.
                    if (System.currentTimeMillis() / 1000 < info.start_time) {
                        applyCancelText.setVisibility(View.VISIBLE);
                        startSignText.setVisibility(View.GONE);
                        isSignText.setVisibility(View.GONE);
                    } else if (System.currentTimeMillis() / 1000 < info.end_time) {
                        //活动正在进行中
                        applyCancelText.setVisibility(View.GONE);
                        if (info.is_sign == 1) {
                            startSignText.setVisibility(View.GONE);
                            centreClickView.setBackgroundColor(getResources().getColor
                                    (R.color.none_fl_event_centre_click_color));
                            isSignText.setVisibility(View.VISIBLE);
                        } else {
                            startSignText.setVisibility(View.VISIBLE);
                            isSignText.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onEventSet(EventBean bean) {
        // A null event shows the same deleted view as onEmptyData.
        if (bean == null) {
            deletedLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            deletedLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // The normal background is set first so that updateButtons or the end-time check can
            // switch it to the alternate colour for signed users.
            centreClickView.setBackgroundColor(getResources().getColor(R.color.fl_event_centre_click_color));
            updateButtons(bean);
            // Only the creator of an event with party_state 0 sees the delete button; creator_id
            // must be non-null or this throws NullPointerException.
            if (bean.creator_id.equals(AppUtils.getApp().currentUser.getUserId()) && bean.party_state == 0) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            // Pictures, attendees and comments each hide their container when the list is null or
            // empty, so holders only receive events with data to show.
            if (bean.images != null && bean.images.size() != 0) {
                picturesContainer.setVisibility(View.VISIBLE);
                picturesWidget.setData(bean);
            } else {
                picturesContainer.setVisibility(View.GONE);
            }
            infoWidget.setData(bean);
            beaconWidget.setData(bean);
            if (bean.attendees != null && bean.attendees.size() != 0) {
                applyInfoContainer.setVisibility(View.VISIBLE);
                AppLogger.debug("data-->" + bean.attendees.size());
                applyWidget.setData(bean);
            } else {
                applyInfoContainer.setVisibility(View.GONE);
            }
            if (bean.comments != null && bean.comments.size() != 0) {
                commentInfoContainer.setVisibility(View.VISIBLE);
                commentWidget.setData(bean);
            } else {
                commentInfoContainer.setVisibility(View.GONE);
            }
            // From start_time on, the delete button is hidden except for classify_id 7, the centre
            // area is shown, and the beacon section is shown only for classify_id 7; before start
            // the beacon container keeps its current visibility.
            if (System.currentTimeMillis() / 1000 >= bean.start_time) { //活动已开始
                if (bean.classify_id != 7) {
                    deleteButton.setVisibility(View.GONE);
                }
                centreClickView.setVisibility(View.VISIBLE);
                if (7 == bean.classify_id) {
                    beaconInfoContainer.setVisibility(View.VISIBLE);
                } else {
                    beaconInfoContainer.setVisibility(View.GONE);
                }
            }
            //活动结束后不能参加活动
            if (System.currentTimeMillis() / 1000 >= bean.end_time || bean.party_state == 2) {
                if (bean.is_sign == 0) {
                    centreClickView.setVisibility(View.GONE);
                } else {
                    centreClickView.setVisibility(View.VISIBLE);
                    centreClickView.setBackgroundColor(getResources().getColor(R.color.none_fl_event_centre_click_color));
                    isSignText.setVisibility(View.VISIBLE);
                }
            }
            signWidget.setData(bean);
            groupChatWidget.setData(bean);
            // Overrides the earlier rule: a classify_id 7 event hides its beacons when the user
            // has not applied.
            if (bean.is_attended == 0 && bean.classify_id == 7) {
                beaconInfoContainer.setVisibility(View.GONE);
            }
            // Runs last, so party_state 1 or 2 hides the centre area whatever the checks above
            // set.
            if (bean.party_state == 2 || bean.party_state == 1) {
                centreClickView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStatusChanged(int status, int errMsgId) {

    }

    /**
     * Registered in initViews, yet it ignores every message and always returns false.
     */
    @Override
    public boolean onMessage(String messageChannel, ChatMessage msg, boolean isGroupMessage) {
        return false;
    }

    @Override
    public void onFavoriteClick() {
        presenter.refreshEvent();
    }

    @Override
    public void onLocationClick() {
        presenter.openLocation();
    }

    /**
     * Only the info widget is refreshed; the other sections keep their old data.
     */
    @Override
    public void onEventDeleted(EventBean bean) {
        infoWidget.setData(bean);
    }

    @Override
    public void onEmptyData() {
        // Same display as onEventSet with a null event: deleted notice shown, content and delete
        // button hidden.
        deletedLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    public void onEventChanged(EventBean bean) {
        // Only the buttons are refreshed, not the sections set by onEventSet.
        updateButtons(bean);
    }

    @Override
    public void onViewComments() {
        presenter.openCommentDetails();
    }

    @Override
    public void onSeeBeacons() {
        presenter.openBeacons();
    }

    @Override
    public void onShowApplyList() {
        presenter.openApplyDetails();
    }

    @Override
    public void onSeeSignInfos() {
        presenter.openSignInfos();
    }

    @Override
    public void onJumpGroupChat() {
        presenter.openGroupChat();
    }
}
