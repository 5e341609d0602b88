/*
 * Drives the group-find event detail screen. It loads the event on the default thread pool, keeps
 * it in event, and runs sign-up, favourite, state, group-chat, sharing and invitation actions
 * against it. Network and database work runs in small Runnable tasks on the pool, and their
 * results return to the main thread through AppUtils.runOnMainThread or the main handler. One
 * progressDialog is shown before a request and closed by those tasks. Local edits are written
 * through saveEventCache into the same GroupFindDetailRequest cache that fetchEvent reads. Many
 * actions return early while event is null.
 */
package com.belrenia.bealinks.event.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.circle.JsonCacheBean;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.bean.event.EventCommentDetails;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.bean.message.PartyInviteInfoBean;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.BeaconForGroupFindDao;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.exception.RequestErrorException;
import com.belrenia.bealinks.h.beacon.BeaconUnbindRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.net.groupfind.EventAttendeeDeleteRequest;
import com.belrenia.bealinks.net.groupfind.FavoriteAddRequest;
import com.belrenia.bealinks.net.groupfind.FavoriteDeleteRequest;
import com.belrenia.bealinks.net.groupfind.GroupFindDetailRequest;
import com.belrenia.bealinks.net.groupfind.GroupFindUpdateRequest;
import com.belrenia.bealinks.ui.event.EventApplyActivity;
import com.belrenia.bealinks.ui.event.EventApplyDetailsActivity;
import com.belrenia.bealinks.ui.groupFind.GroupFindBeaconNoticeActivity;
import com.belrenia.bealinks.ui.groupFind.GroupFindEventInfoActivity;
import com.belrenia.bealinks.ui.groupFind.GroupFindReportsActivity;
import com.belrenia.bealinks.ui.groupchat.SelectContactsActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.view.ShareDialog;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements PlatformActionListener so that share can register this controller for ShareSDK
 * results through onComplete, onError and onCancel.
 */
public class GroupFindEventController implements PlatformActionListener{

    GroupFindEventInfoActivity activity;

    EventInfoCallback callback;
    /**
     * The event this controller works on. The task classes in this package read it, and
     * saveEventCache serialises it whole.
     */
    GroupFindBean event;

    /**
     * Id from the last loadEvent call. saveEventCache and removeEventCache use it to build the
     * cache request when fetchEvent has not done so.
     */
    private String eventId;
    /**
     * A single dialog created in the constructor and shared by every request. The task and
     * listener classes dismiss it, so overlapping requests show and close the same instance.
     */
    ProgressDialog progressDialog;

    public GroupFindBean getEvent() {
        return event;
    }

    /**
     * Records the id, shows the dialog and moves the fetch to the default pool through
     * LoadEventTask.
     */
    public void loadEvent(String id) {
        this.eventId = id;
        ProgressDialogUtil.showDialog(progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new LoadEventTask(this,id));
    }

    /**
     * A null or empty id posts InvalidEventIdTask and stops. Otherwise a null result still reaches
     * GroupFindDisplayTask after the network toast. A RequestErrorException leads to
     * ClosePendingDialogTask, and any other exception leads to DismissIfShowingTask.
     */
    final void fetchEvent(final String id) { // worker thread
        if (TextUtils.isEmpty(id)) {
            AppUtils.showToast("活动ID错误,请重试");
            AppUtils.runOnMainThread(new InvalidEventIdTask(this));
            return;
        }
        // Created on first use and shared with saveEventCache and removeEventCache, so all three
        // address the same cache entry.
        if (eventCache == null)
            eventCache = new GroupFindDetailRequest(id);
        try {
            GroupFindBean result = eventCache.requestWithFallback(0);
            if (result == null){
                AppUtils.showToast("网络访问失败,请检查网络连接");
            }
            AppUtils.runOnMainThread(new GroupFindDisplayTask(this,result));
        } catch (RequestErrorException e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new ClosePendingDialogTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new DismissIfShowingTask(this));
        }
    }

    public void notifyEventChanged(GroupFindBean event) {
        this.callback.onChanged(event);
    }

    /**
     * Params hold state plus purityJson. purityJson is serialised while the map still holds only
     * state, so for state 2 it is {"state":"2"}. UpdateGroupFindStateTask runs the request on the
     * pool and also receives the new state.
     */
    public void changeState(int state) {
        if (event == null)
            return;

        GroupFindUpdateRequest request = new GroupFindUpdateRequest(event.id);
        Map<String, String> param = new HashMap<String, String>();
        param.put("state", ""+state);
        param.put("purityJson", JSON.toJSONString(param));
        request.setParams(param);
        ProgressDialogUtil.showDialog(progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new UpdateGroupFindStateTask(this,request,state));
    }

    /**
     * Shows the dialog and runs ToggleFavoriteTask on the default pool. No event data is reloaded
     * here.
     */
    public void refresh() {
        if (event == null)
            return;

        ProgressDialogUtil.showDialog(progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new ToggleFavoriteTask(this));
    }

    /**
     * Runs on a pool thread and needs a non-null event. A null result posts FavoriteFailedTask;
     * otherwise the integer result goes to FavoriteAddedTask on the main thread.
     */
    final void addFavorite() { // background thread
        FavoriteAddRequest addFavoriteRequest = new FavoriteAddRequest(event.id);
        try {
            Integer result = addFavoriteRequest.requestCached(0, true);
            if (result == null) {
                // On a null result the dialog is dismissed on the main thread.
                AppUtils.showToast("收藏失败,请检测网络");
                AppUtils.runOnMainThread(new FavoriteFailedTask(this));
            } else {
                AppUtils.runOnMainThread(new FavoriteAddedTask(this,result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }

    /**
     * Deletes the favourite named by event.favorite_id. Here a null or empty string means success
     * and posts FavoriteRemovedTask. Any other text is shown in the failure toast and posts
     * FavoriteFailedTask, as an exception does.
     */
    final void removeFavorite() { // background thread
        if (event == null)
            return;

        FavoriteDeleteRequest removeFavoriteRequest = new FavoriteDeleteRequest(event.id, "" + event.favorite_id);
        try {
            String result = removeFavoriteRequest.requestCached(0, true);
            if (!TextUtils.isEmpty(result)) {
                AppUtils.showToast("取消收藏失败,请检测网络" + result);
                AppUtils.runOnMainThread(new FavoriteFailedTask(this));
            } else {
                AppUtils.runOnMainThread(new FavoriteRemovedTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new FavoriteFailedTask(this));
        }
    }

    public void signUp() { // open apply form, or cancel an existing application
        if (event == null)
            return;
        // Only group_find_state 0 allows applying or cancelling. States 3 and 2 show a toast, and
        // any other state does nothing.
        if (event.group_find_state == 0) {
            // is_attendee 1 means the current user has already applied, so this call cancels
            // instead of opening the form.
            if(event.is_attendee == 1){
                cancelSignUp();
            }else{
                Intent intent = new Intent(activity, EventApplyActivity.class);
                intent.putExtra("eventId", event.id);
                intent.putExtra("groupfindTitle", event.title);
                intent.putExtra("groupfind","groupfind");
                // Request code 1 is handled in onActivityResult, which marks the user as an
                // attendee and inserts the returned application first.
                activity.startActivityForResult(intent, 1);
            }
        }else if(event.group_find_state == 3){//已找到
            AppUtils.showToast(AppUtils.getString2(R.string.evnet_already_find));
        }else if(event.group_find_state == 2){//已完成
            AppUtils.showToast(AppUtils.getString2(R.string.evnet_already_gameover));
        }
    }
    /**
     * Builds the delete request from event.attendee_id and needs a non-null event.
     * CancelSignUpRequestTask and CancelSignUpResultTask handle the outcome.
     */
    public void cancelSignUp(){
        EventAttendeeDeleteRequest request = new EventAttendeeDeleteRequest(event.id, ""+ event.attendee_id);
        ProgressDialogUtil.showDialog(progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new CancelSignUpRequestTask(this,request));
    }

    public void showDetails() { //applicant details
        if (event == null)
            return;
        Intent intent = new Intent(activity, EventApplyDetailsActivity.class);
        intent.putExtra("eventId", event.id);
        intent.putExtra("groupfind", "groupfind");
        AppUtils.startActivity2(intent);
    }

    public void showBeaconNotice() { //beacon notice
        if (event == null)
            return;
        Intent intent = new Intent(activity, GroupFindBeaconNoticeActivity.class);
        intent.putExtra("eventData", event);
        activity.startActivity(intent);
    }

    public void showReports() {//reports
        if (event == null)
            return;
        Intent intent = new Intent(activity, GroupFindReportsActivity.class);
        intent.putExtra("eventId", event.id);
        activity.startActivity(intent);
    }

    /**
     * A FriendDao entry for the room jid under the current user means the room was joined before,
     * so the chat opens directly. Without one, joinRoom runs first and RoomJoinListener creates
     * that entry.
     */
    public void openGroupChat() {//jump to group chat view
        if(event==null||event.mucRoom==null){
            return;
        }
        String userId = AppUtils.getApp().currentUser.getUserId();
        MucRoom room = event.mucRoom;
        Friend friend = FriendDao.getInstance().getFriend(userId, room.getJid());
        if(friend==null)
        {
            joinRoom(room,userId);
        }else
        {
            Intent intent = new Intent(AppUtils.getApp(), MucChatActivity.class);
            intent.putExtra("userId", event.mucRoom.getJid());
            intent.putExtra("nickName", event.mucRoom.getName());
            intent.putExtra("isGroupChat", true);
            AppUtils.startActivity2(intent);
        }
    }

    /**
     * Sends the access token and room id through Volley. type is 1 when curUserId is the room
     * creator's id and 2 otherwise. Success goes to RoomJoinListener and errors go to
     * VolleyErrorListener.
     */
    public void joinRoom(MucRoom room,String curUserId){
        ProgressDialogUtil.showDialog(progressDialog);
        String userId =  AppUtils.getApp().currentUser.getUserId();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", AppUtils.getApp().accessToken);
        map.put("roomId", room.getId());
        if(TextUtils.equals(curUserId, room.getUserId()))
            map.put("type","1");
        else
            map.put("type","2");
        StringJsonArrayRequest<Void> request = new StringJsonArrayRequest<Void>(AppUtils.getApp().getConfig().roomJoinUrl, new VolleyErrorListener(this),
                new RoomJoinListener(this,userId,room),Void.class, map);

        // The tag is this controller's hash code in hex plus "@"; for example, a hash of 255 gives
        // "ff@".
        AppUtils.getApp().getRequestQueue().addDefaultRequest(Integer.toHexString(hashCode()) + "@", request);
    }

    /**
     * The progress dialog is built once here from the activity, with the please_wait text, and
     * reused for every request.
     */
    public GroupFindEventController(GroupFindEventInfoActivity activity,
                                    EventInfoCallback callback) {
        this.activity = activity;
        this.callback = callback;
        progressDialog = ProgressDialogUtil.createProgressDialog
                (this.activity, null, this.activity.getString(R.string.please_wait));
    }

    /**
     * Callbacks to the screen. CancelSignUpResultTask calls onLoaded, notifyEventChanged calls
     * onChanged, and onFavoriteChanged falls back to onChanged by default.
     */
    public interface EventInfoCallback {

        public void onLoaded(GroupFindBean event);

        public void onChanged(GroupFindBean bean);

        public void onRemoved(GroupFindBean bean);

        public void onStateChanged(GroupFindBean bean);

        /**
         * The favourite state of the group find changed; it is shown again.
         */
        public default void onFavoriteChanged(GroupFindBean bean) {
            onChanged(bean);
        }

    }

    private GroupFindDetailRequest eventCache;

    /**
     * Turns the event's stored bindings into a BeaconInfo list, serialises it to JSON and sends a
     * BeaconUnbindRequest through FetchTask on the pool. With no bindings nothing is sent, so
     * callers must run it before deleting the bindings.
     */
    public void uploadBeacons(String eventId){
        List<BeaconForGroupFind> beaconForGroupFindList = BeaconForGroupFindDao.getInstance().getBeacons(eventId);
        if( beaconForGroupFindList != null && beaconForGroupFindList.size() != 0 ){
            List<BeaconInfo> list = new ArrayList<BeaconInfo>();
            for(BeaconForGroupFind beaconForGroupFind : beaconForGroupFindList ){
                BeaconInfo info = new BeaconInfo(beaconForGroupFind.getUuid(),beaconForGroupFind.getMajorId(),beaconForGroupFind.getMinorId());
                list.add(info);
            }
            BeaconUnbindRequest request = new BeaconUnbindRequest();
            request.setBeacons(JSON.toJSONString(list));
            ThreadPoolHolder.getDefaultPool().execute(new FetchTask(this,request));
        }
    }

    ShareDialog shareDialog;
    /**
     * Creates a fresh ShareDialog on each call and wires its button and platform listeners to this
     * controller.
     */
    public void showShareDialog(){
        if(event==null)
            return;
        shareDialog = new ShareDialog(activity);

        shareDialog.setOnButtonClickListener(new ShareButtonClickListener(this));
        shareDialog.setOnItemClickListener(new SharePlatformItemClickListener(this));
    }


    /**
     * The positive button is handled by WechatMissingDialogClickListener; the negative button only
     * closes the alert.
     */
    final void showWechatMissing(){
        new AlertDialog.Builder(activity)
                .setMessage("未安装微信")
                .setPositiveButton("确定", new WechatMissingDialogClickListener(this))
                .setNegativeButton("取消", null).create().show();
    }

    /**
     * Request code 0 returns the chosen friends. onActivityResult stores them in event.inviteUser
     * and sends the invites.
     */
    public void inviteContacts(){
        Intent intent = new Intent(activity,SelectContactsActivity.class);
        intent.putExtra("requestAddInvite", true);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Registers this controller for the platform's result callbacks and disables SSO before
     * sharing. A null platform or null params does nothing.
     */
    void share(Platform platform, Platform.ShareParams shareParams) {
        if (platform != null && shareParams != null) {
            platform.setPlatformActionListener(this);
            platform.SSOSetting(false);
            platform.share(shareParams);
        }
    }

    /**
     * 分享结果
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Each share result is posted to the main handler, so its UI task runs on the main thread.
        AppUtils.getMainHandler().post(new ShareSuccessToastTask(this));
    }
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        AppUtils.getMainHandler().post(new ShareFailureTask(this,throwable));
    }
    @Override
    public void onCancel(Platform platform, int i) {
        AppUtils.getMainHandler().post(new ShareCancelTask(this));
    }

    /**
     * 是否存在安装对应APP
     * @param packageName 包名
     */
    boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager pManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // next line means the package is installed.
            pManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Only RESULT_OK results are handled. Codes 0 and 1 match inviteContacts and the apply form
     * started in signUp.
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 1:
                    EventApplyDetatils applyDetails = (EventApplyDetatils) data.getSerializableExtra(EventApplyController.EXTRA_APPLY_DETAILS);
                    AppLogger.debug("eventApplyDetails"+ JSON.toJSONString(applyDetails));
                    event.is_attendee = 1;
                    // attendee_id arrives as a string and is parsed to an int; a non-numeric value
                    // throws NumberFormatException.
                    event.attendee_id = Integer.parseInt(applyDetails.attendee_id);
                    if(event.attendees==null){
                        event.attendees = new ArrayList<>();
                    }
                    // Inserted at index 0 so the new application comes first. The event is then
                    // cached and the activity is notified.
                    event.attendees.add(0,applyDetails);
                    saveEventCache();
                    activity.onChanged(event);
                    break;
                case 2:
                    EventCommentDetails commentDetails = (EventCommentDetails) data.getSerializableExtra(EventCommentSubmitter.EXTRA_COMMENT_DETAILS);
                    String rate = data.getStringExtra(EventCommentSubmitter.EXTRA_RATE);
                    break;
                case 0:
                    event.inviteUser = (List<Friend>) data.getSerializableExtra("requestAddInviteData");
                    sendInvites();
                    break;
                case 3 :
                    List<BeaconInfo> signBeaconsData = (List<BeaconInfo>) data.getSerializableExtra(AppConstants.signBeaconsTabKey);
                    AppLogger.debug("EventInfoController.EVENT_SIGN_BEACON---->"+signBeaconsData);
                    if(event.beacons==null){
                        event.beacons = new ArrayList<>();
                    }
                    // Clearing and then adding keeps the same list object while replacing its
                    // contents. nearestDistance later matches scans against this list.
                    event.beacons.clear();
                    event.beacons.addAll(signBeaconsData);
                    saveEventCache();
                    AppLogger.debug("mGFindEventBean.beacons---->"+event.beacons);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Serialises a PartyInviteInfoBean with the id, title, description and first image, if there
     * is one. It then posts one SendMessageTask per friend, each carrying the same JSON. A null or
     * empty list sends nothing.
     */
    private void sendInvites() {
        List<Friend> invites = event.inviteUser;
        if (invites != null && invites.size() > 0) {
            PartyInviteInfoBean partyInviteInfo = new PartyInviteInfoBean();
            partyInviteInfo.id = event.id;
            partyInviteInfo.title = event.title;
            partyInviteInfo.description = event.description;
            if (event.images != null && event.images.size() > 0) {
                partyInviteInfo.image = event.images.get(0);
            }
            String message = JSON.toJSONString(partyInviteInfo);

            for (Friend friend : invites) {
                AppUtils.getMainHandler().post(new SendMessageTask(this,friend,message));
            }
        }
    }

    /**
     * Builds a type 12 chat message from the current user, with the invite JSON as content and the
     * send time in seconds, then stores and sends it.
     */
    public void sendInvitation(Friend invitee, String message) {
        AppUtils.showToast("发送邀请");
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(12);
        chatMessage.setContent(message);
        chatMessage.setFromUserName(AppUtils.getApp().currentUser.getNickName());
        chatMessage.setFromUserId(AppUtils.getApp().currentUser.getUserId());
        chatMessage.setTimeSend(DateFormatUtils.currentTimeSeconds());

        saveAndSendMessage(chatMessage, invitee);
    }
    private void saveAndSendMessage(ChatMessage chatMessage,Friend toUser) {
        // A random UUID with its dashes removed gives each message a 32-character packet id.
        String packetId = UUID.randomUUID().toString().replaceAll("-", "");
        chatMessage.setPacketId(packetId);
        // For a room entry, the sender name becomes the user's nickname in that room when one is
        // set.
        if (toUser.getRoomFlag() == 1&& !TextUtils.isEmpty(toUser.getRoomMyNickName()))
        {
            chatMessage.setFromUserName(toUser.getRoomMyNickName());
        }

        ChatMessageDao.getInstance().saveNewSingleChatMessage(
                AppUtils.getApp().currentUser.getUserId(), toUser.getUserId(),
                chatMessage);
        // The message is saved locally first either way. roomFlag 1 then routes it through the
        // multi-user chat send; any other value uses one-to-one chat.
        if (toUser.getRoomFlag() == 1)
        {
            activity.getCoreService().sendMucChatMessage(toUser.getUserId(), chatMessage);
        } else
        {
            activity.getCoreService().sendChatMessage(toUser.getUserId(), chatMessage);
        }

        FriendChangeBroadcaster.sendMsgUiUpdate(activity);

    }
    /**
     * Serialises the whole event with fastjson into cache bean 0 of the detail request and writes
     * it back, so the cached copy carries the local edits.
     */
    final void saveEventCache() {
        if (eventCache == null)
            eventCache = new GroupFindDetailRequest(eventId);
        JsonCacheBean cache = eventCache.getCacheBean(0);
        cache.setJsonData(JSON.toJSONString(event));
        eventCache.updateCache(cache);
    }

    /**
     * Deletes cache bean 0 of the same detail request, building the request from eventId if
     * fetchEvent has not.
     */
    final void removeEventCache() {
        if (eventCache == null)
            eventCache = new GroupFindDetailRequest(eventId);
        JsonCacheBean cache = eventCache.getCacheBean(0);
        eventCache.deleteCache(cache);
    }

    /**
     * 最近距离方法
     * @param bs  扫描所得的结果为数组
     * @return 最近距离
     */
    public String nearestDistance(List<BeaconInfo> bs){
        // Keeps the scanned beacons whose uuid, majorId and minorId all equal those of a beacon in
        // event.beacons. It sorts them by BeaconInfo's compareTo and returns the first one's
        // distance. For example, scanned A and C with A and B bound leaves only A, so A's distance
        // is returned. An empty string comes back when nothing is bound or nothing matches.
        String nearestDistance = "";
        List<BeaconInfo> nearestBeaconInfos = new ArrayList<>();

        // 获得当前事件绑定的beacon设备
        List<BeaconInfo > bsInfos = event.beacons;
        if (bsInfos == null || bsInfos.size() == 0){
            return nearestDistance;
        }
        // 过滤出即在扫描中又有设备的信标设备

        for (BeaconInfo b : bs){
            boolean isBinded = false;
            for (BeaconInfo bsInfo : bsInfos){
                isBinded = b.uuid.equals(bsInfo.uuid)
                        && b.majorId.equals(bsInfo.majorId)
                        && b.minorId.equals(bsInfo.minorId);
                // Stopping at the first match keeps isBinded true for the check after the inner
                // loop.
                if (isBinded == true){
                    break;
                }
            }
            if (isBinded == true){
                nearestBeaconInfos.add(b);
            }
        }
        // 如果扫描得到的信标设备不存在于事件绑定的信标设备中  则返回空字符串
        if (nearestBeaconInfos .size() > 0){
            Collections.sort(nearestBeaconInfos);
            nearestDistance = nearestBeaconInfos.get(0).distance;
        }
        return nearestDistance;
    }
}
