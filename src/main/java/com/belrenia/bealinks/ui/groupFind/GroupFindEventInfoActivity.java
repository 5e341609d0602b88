/*
 * Detail screen for a group-find event that hands loading and user actions to a
 * GroupFindEventController and renders the results in four holder sections. onCreate builds the
 * sections, registers for chat messages, binds CoreService and then asks the controller to load
 * the event named by the "eventId" extra; the controller reports back through onLoaded, onChanged,
 * onRemoved and onStateChanged. Beacon-scan callbacks feed the nearest beacon distance into the
 * publisher section. onDestroy removes the listeners, broadcasts the controller's current event
 * and unbinds the service if binding succeeded.
 */
package com.belrenia.bealinks.ui.groupFind;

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
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.broadcast.GroupFindBroadcast;
import com.belrenia.bealinks.event.comment.GroupFindEventController;
import com.belrenia.bealinks.holder.GroupFindBeaconNoticeHolder;
import com.belrenia.bealinks.holder.GroupFindPublisherHolder;
import com.belrenia.bealinks.holder.JoinerInfoHolder;
import com.belrenia.bealinks.holder.TrajectoryHolder;
import com.belrenia.bealinks.listener.ListenerManager;
import com.belrenia.bealinks.listener.callback.BeaconScanListener;
import com.belrenia.bealinks.ui.base.BaseGroupFindInfoActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.view.EventMenuPopupWindow;
import com.belrenia.bealinks.xmpp.CoreService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 找本:详情页(移动轨迹）
 */
public class GroupFindEventInfoActivity extends BaseGroupFindInfoActivity
        implements GroupFindEventController.EventInfoCallback,
        BeaconScanListener, EventMenuPopupWindow.OnEventMenuListener {
    /**
     * Created in initViews before loadEventId runs; onDestroy and every click handler call it
     * without a null check.
     */
    public GroupFindEventController presenter;
    /**
     * Not assigned in this class; callers read it through getCoreService and must allow for null.
     */
    CoreService coreService;
    @ViewInject(R.id.img_show_event_menu)
    private ImageButton eventMenuButton;
    @ViewInject(R.id.fl_group_find_publish_info)
    private FrameLayout publishInfoLayout;
    @ViewInject(R.id.fl_event_apply_info)
    private FrameLayout applyInfoLayout;
    @ViewInject(R.id.fl_event_beacon_info)
    private FrameLayout beaconInfoLayout;
    @ViewInject(R.id.fl_event_sign_info)
    private FrameLayout signInfoLayout;
    @ViewInject(R.id.fl_event_group_chat)
    private FrameLayout groupChatLayout;
    @ViewInject(R.id.fl_event_group_apply)
    private FrameLayout groupApplyLayout;
    @ViewInject(R.id.ll_event_content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.rl_event_deleted)
    private RelativeLayout deletedLayout;
    @ViewInject(R.id.tv_event_apply)
    private TextView applyTextView;
    /**
     * Result of bindService; onDestroy unbinds only when it is true, because unbinding a
     * connection that never bound throws IllegalArgumentException.
     */
    private boolean serviceBound;

    private GroupFindPublisherHolder publishInfoSection;
    private JoinerInfoHolder applyInfoSection;
    private GroupFindBeaconNoticeHolder beaconInfoSection;
    private TrajectoryHolder signInfoSection;

    private String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before any share action can be triggered through eventShare.
        ShareSDK.initSDK(this);
        initViews();
        // Loading must follow initViews because the controller is created there and its callbacks
        // write into the holders.
        loadEventId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed first so no chat or beacon callback reaches this activity while it
        // is torn down.
        ListenerManager.getInstance().removeChatMessageListener(this);
        ListenerManager.getInstance().removeBeaconListener(this);
        GroupFindBroadcast.sendGroupFindEvent(this, presenter.getEvent());
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug("requestCode：" + requestCode + "     resultCode：" + resultCode);
        // All request and result codes are passed to the controller without filtering.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    private void loadEventId() {
        eventId = getIntent().getStringExtra("eventId");
        presenter.loadEvent(eventId);
    }

    private void initViews() {
        setContentView(R.layout.activity_event_group_search_info);
        getSupportActionBar().hide();
        ViewUtils.inject(this);


        presenter = new GroupFindEventController(this, this);

        // Each section follows the same three steps: the holder builds its item view against the
        // container, the view is added to that container, and this activity is set as its
        // listener.
        publishInfoSection = new GroupFindPublisherHolder(publishInfoLayout);
        publishInfoLayout.addView(publishInfoSection.getItemView());
        publishInfoSection.setListener(this);

        applyInfoSection =new JoinerInfoHolder(applyInfoLayout);
        applyInfoLayout.addView(applyInfoSection.getItemView());
        applyInfoSection.setListener(this, this);

        beaconInfoSection = new GroupFindBeaconNoticeHolder(beaconInfoLayout);
        beaconInfoLayout.addView(beaconInfoSection.getItemView());
        beaconInfoSection.setListener(this);

        signInfoSection = new TrajectoryHolder(signInfoLayout);
        signInfoLayout.addView(signInfoSection.getItemView());
        signInfoSection.setListener(this);

        ListenerManager.getInstance().addChatMessageListener(this);
        // BIND_AUTO_CREATE starts CoreService if it is not running; the returned flag decides
        // whether onDestroy unbinds.
        serviceBound = bindService(CoreService.getLaunchIntent(), serviceConnection, BIND_AUTO_CREATE);
    }

    public CoreService getCoreService() {
        return coreService;
    }

    @OnClick(R.id.img_finish_activity)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.img_show_event_menu)
    public void showEventMenu(View view) {
        new EventMenuPopupWindow(this, this).showPopupWindow(eventMenuButton);
    }

    @OnClick(R.id.tv_event_group_chat)
    public void eventGroupChat(View view) {
        presenter.openGroupChat();
    }

    @OnClick(R.id.tv_event_apply)
    public void eventApply(View view) {
        presenter.signUp();
    }

    @OnClick(R.id.tv_event_share)
    public void eventShare(View view) {
        presenter.showShareDialog();
    }

    @Override
    public void onLoaded(GroupFindBean eventBean) {
        beaconInfoSection.setData(eventBean);
        applyInfoSection.setData(eventBean);
        // An is_attendee of 1 switches the button to the cancel label; any other value shows sign
        // up.
        if (eventBean.is_attendee == 1) {
            applyTextView.setText(AppUtils.getString2(R.string.cancel_sign_in));
        } else {
            applyTextView.setText(AppUtils.getString2(R.string.sign_up));
        }
        // Group chat is offered only to attendees and only when the event has a mucRoom.
        if (eventBean.is_attendee == 1 && (eventBean.mucRoom != null)) {
            groupChatLayout.setVisibility(View.VISIBLE);
        } else {
            groupChatLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onChanged(GroupFindBean eventBean) {
        // A null event is ignored entirely, including the beacon listener registration below.
        if (eventBean == null) {
            return;
        }
        // Beacon scan results reach this screen only once an event has been delivered here.
        ListenerManager.getInstance().addBeaconListener(this);
        // State 1 swaps the content for the deleted view and hides the menu; the sections are not
        // refreshed in that case.
        if (eventBean.group_find_state == 1) {
            contentLayout.setVisibility(View.GONE);
            deletedLayout.setVisibility(View.VISIBLE);
            eventMenuButton.setVisibility(View.GONE);
        } else {
            // Only the creator sees the menu and the trajectory section; creator_id must not be
            // null, as equals is called on it.
            if (eventBean.creator_id.equals(AppUtils.getApp().currentUser.getUserId())) {
                eventMenuButton.setVisibility(View.VISIBLE);
                signInfoSection.getItemView().setVisibility(View.VISIBLE);
            } else {
                eventMenuButton.setVisibility(View.GONE);
                signInfoSection.getItemView().setVisibility(View.GONE);
            }
            // Only the attendee label is set here; the sign-up label comes from onLoaded.
            if (eventBean.is_attendee == 1) {
                applyTextView.setText(AppUtils.getString2(R.string.cancel_sign_in));
            }
            // Any state other than 0 hides the apply bar; nothing in this class makes it visible
            // again.
            if (eventBean.group_find_state != 0) {
                groupApplyLayout.setVisibility(View.GONE);
            }
            if (eventBean.is_attendee == 1 && (eventBean.mucRoom != null)) {
                groupChatLayout.setVisibility(View.VISIBLE);
            } else {
                groupChatLayout.setVisibility(View.GONE);

            }

            // All four sections receive the event here, whereas onLoaded updates only the joiner
            // and beacon sections.
            publishInfoSection.setData(eventBean);
            applyInfoSection.setData(eventBean);
            beaconInfoSection.setData(eventBean);
            signInfoSection.setData(eventBean);
        }
    }

    @Override
    public void onRemoved(GroupFindBean eventBean) {
        // Only the publisher section is refreshed for this callback.
        publishInfoSection.setData(eventBean);
    }

    @Override
    public void onStateChanged(GroupFindBean eventBean) {
        // Same deleted-view switch as onChanged; otherwise only the publisher and beacon sections
        // are redrawn, and the apply-bar check below runs in both cases.
        if (eventBean.group_find_state == 1) {
            contentLayout.setVisibility(View.GONE);
            deletedLayout.setVisibility(View.VISIBLE);
            eventMenuButton.setVisibility(View.GONE);
        } else {
            publishInfoSection.setData(eventBean);
            beaconInfoSection.setData(eventBean);
        }
        if (eventBean.group_find_state != 0) {
            groupApplyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFind() {
        // These three callbacks map to controller states 3, 2 and 1; state 1 is the value
        // onChanged and onStateChanged render as deleted.
        presenter.changeState(3);
    }

    @Override
    public void onGameOver() {
        presenter.changeState(2);
    }

    @Override
    public void onDelete() {
        presenter.changeState(1);
    }

    @Override
    public void onFavouriteClicked() {
        // A favourite click just reloads the event through the controller.
        presenter.refresh();
    }

    @Override
    public void onMoreClick() {
        presenter.showDetails();
    }

    @Override
    public void onBeaconNoticeClick() {
        presenter.showBeaconNotice();
    }

    @Override
    public void onMoveTrajectory() {
        presenter.showReports();
    }

    @Override
    public boolean onMessage(String s, ChatMessage chatMessage, boolean b) {
        // Chat messages are not consumed by this screen; the method returns false for every
        // message.
        return false;
    }

    @Override
    public void onStatusChanged(int i, int i1) {

    }

    @Override
    public void onBeaconsFound(List<BeaconInfo> beaconList) {
        // An empty or null scan result leaves the last shown distance in place.
        if (beaconList == null || beaconList.size() == 0) {
            return;
        }
        // The controller picks the nearest of the found beacons and returns it as text for the
        // publisher section.
        String distance = presenter.nearestDistance(beaconList);
        publishInfoSection.setDistanceInfo(distance);
        publishInfoSection.refreshDistance();
    }

    @Override
    public void onBeaconsLost(List<BeaconInfo> beaconList) {
    }

    @Override
    public void onScanFinished() {
        // Finishing a scan clears the distance to an empty string instead of keeping the last
        // value; onBeaconsUpdated does the same.
        publishInfoSection.setDistanceInfo("");
        publishInfoSection.refreshDistance();
    }

    @Override
    public void onBeaconsUpdated(List<BeaconInfo> beaconList) {
        publishInfoSection.setDistanceInfo("");
        publishInfoSection.refreshDistance();
    }

    /**
     * The field initialiser runs when the activity is constructed, before onCreate, so the
     * connection exists when initViews binds the service.
     */
    private ServiceConnection serviceConnection = new EventInfoConnection(this);
}
