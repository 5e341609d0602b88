/*
 * Drives an event detail screen. It holds the current EventBean and runs loading, favouriting,
 * signing in, cancelling an application and the signInRequest call on the default thread pool. The
 * small task classes in this package post results back to the main thread, where they dismiss the
 * shared progress dialog and update the event or the callback. Screens are launched with request
 * codes 0 to 3, and onActivityResult applies the returned data to the event, writes it to the JSON
 * cache through eventRequest and redisplays it. Share outcomes arrive through the
 * PlatformActionListener methods and are handed to the main handler. Most actions do nothing until
 * an event has been loaded or set.
 */
package com.belrenia.bealinks.event.comment;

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
import com.belrenia.bealinks.bean.LocationBean;
import com.belrenia.bealinks.bean.circle.JsonCacheBean;
import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.event.EventCommentDetails;
import com.belrenia.bealinks.bean.message.ChatMessage;
import com.belrenia.bealinks.bean.message.PartyInviteInfoBean;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.constants.AppConstants;
import com.belrenia.bealinks.db.dao.ChatMessageDao;
import com.belrenia.bealinks.exception.RequestErrorException;
import com.belrenia.bealinks.h.event.EventCommentDeleteRequest;
import com.belrenia.bealinks.h.event.EventDetailRequest;
import com.belrenia.bealinks.h.event.EventQuitRequest;
import com.belrenia.bealinks.h.event.FavoriteAddRequest;
import com.belrenia.bealinks.h.event.FavoriteDeleteRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.circle.BaiduMapActivity;
import com.belrenia.bealinks.ui.device.MyDeviceActivity;
import com.belrenia.bealinks.ui.device.ShowFindEventBeacon;
import com.belrenia.bealinks.ui.event.EventApplyActivity;
import com.belrenia.bealinks.ui.event.EventApplyDetailsActivity;
import com.belrenia.bealinks.ui.event.EventCommentActivity;
import com.belrenia.bealinks.ui.event.EventCommentDetailActivity;
import com.belrenia.bealinks.ui.event.EventSignInfosActivity;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.ui.groupchat.SelectContactsActivity;
import com.belrenia.bealinks.ui.message.MucChatActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.view.ShareDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements PlatformActionListener so that it can be registered on a share platform in shareTo
 * and receive the outcome.
 */
public class EventInfoPresenter implements PlatformActionListener
{
    /**
     * The screen that starts every child activity and receives their results; it also gives access
     * to the core service used to send invites.
     */
    OrdinaryEventInfoActivity activity;
    /**
     * Receives event updates; the default methods of EventInfoCallback route favourite and sign-in
     * changes to onEventSet.
     */
    EventInfoCallback callback;
    /**
     * Created lazily from eventId by fetchEvent, saveEventCache or removeEventCache and then
     * reused; it also owns the event's JSON cache entry for page 0.
     */
    private EventDetailRequest eventRequest;
    EventBean event;
    /**
     * Set only by loadEventById; used whenever eventRequest has to be created.
     */
    private String eventId;
    /**
     * Created by loadSignInInfo for the current event id and run by EventDataLoadTask.
     */
    EventCommentDeleteRequest signInRequest;
    /**
     * One dialog, made in the constructor and shared by this class and the task classes. They show
     * it before queuing work and dismiss it on the main thread.
     */
    ProgressDialog progressDialog;
    ShareDialog shareDialog;

    // accessors for the share helpers in this package
    static void shareVia(EventInfoPresenter presenter, Platform platform, Platform.ShareParams shareparams)
    {
        presenter.shareTo(platform, shareparams);
    }

    static boolean checkAppInstalled(EventInfoPresenter presenter, Context context, String s)
    {
        return presenter.isAppInstalled(context, s);
    }

    /**
     * Stores the id, shows the dialog and runs fetchEvent on the default pool through
     * EventLoadTask; the dialog is then closed by whichever runnable fetchEvent posts.
     */
    public void loadEventById(String eventId)
    {
        this.eventId = eventId;
        ProgressDialogUtil.showDialog(progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new EventLoadTask(this, eventId));
    }

    /**
     * Runs on a pool thread. Each outcome posts a different runnable to the main thread: an empty
     * id, a reply (possibly null), a RequestErrorException, or any other exception.
     */
    final void fetchEvent(String eventId)
    {
        if (TextUtils.isEmpty(eventId))
        {
            AppUtils.showToast("\u6d3b\u52a8ID\u9519\u8bef,\u8bf7\u91cd\u8bd5");
            AppUtils.runOnMainThread(new DismissDialogRunnable(this));
        } else
        {
            if (eventRequest == null)
            {
                eventRequest = new EventDetailRequest(eventId, true);
            }
            try
            {
                // keeps the RequestErrorException catch reachable
                if (false)
                {
                    throw (RequestErrorException) null;
                }
                // A null reply shows a network toast, and the runnable below is still posted, with
                // null as the event.
                Object obj = eventRequest.request(0);
                if (obj == null)
                {
                    AppUtils.showToast("\u7f51\u7edc\u8bbf\u95ee\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                }
                AppUtils.runOnMainThread(new DismissAndShowEventRunnable(this, ((EventBean) (obj))));
            }
            catch (RequestErrorException requesterrorexception)
            {
                requesterrorexception.printStackTrace();
                AppUtils.runOnMainThread(new DismissAndRefreshRunnable(this));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                AppUtils.runOnMainThread(new DismissIfShowingRunnable(this));
            }
        }
    }
    /**
     * Replaces the event and tells the callback, without touching the cache.
     */
    public void setEvent(EventBean eventbean)
    {
        event = eventbean;
        callback.onEventSet(event);
    }

    /**
     * Ignored until an event exists; otherwise it shows the dialog and queues
     * ToggleFavoriteRunnable on the default pool.
     */
    public void refreshEvent()
    {
        if (event != null)
        {
            ProgressDialogUtil.showDialog(progressDialog);
            ThreadPoolHolder.getDefaultPool().execute(new ToggleFavoriteRunnable(this));
        }
    }

    /**
     * Runs on a pool thread. A non-empty reply is the success case and is handed to
     * MarkFavoriteRunnable, while an empty reply shows a failure toast; this is the reverse of
     * unfavoriteEvent.
     */
    final void favoriteEvent()
    {
        FavoriteAddRequest favoriteaddrequest = new FavoriteAddRequest(event.id);
        try
        {
            String obj = favoriteaddrequest.requestCached(0, true);
            if (TextUtils.isEmpty(obj))
            {
                AppUtils.showToast("\u6536\u85cf\u5931\u8d25,\u8bf7\u68c0\u6d4b\u7f51\u7edc");
                AppUtils.runOnMainThread(new DismissDialogRunnable(this));
            }
            else
            {
                AppUtils.runOnMainThread(new MarkFavoriteRunnable(this, obj));
            }
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
            ProgressDialogUtil.dismissDialog(progressDialog);
        }
    }


    /**
     * Serialises the whole event with fastjson into the page-0 cache bean of eventRequest, so a
     * later cached load returns the local changes. It is called after each local edit in
     * onActivityResult and after a cancelled application.
     */
    final void saveEventCache()
    {
        if (eventRequest == null)
        {
            eventRequest = new EventDetailRequest(eventId, true);
        }
        JsonCacheBean jsoncachebean = eventRequest.getCacheBean(0);
        jsoncachebean.setJsonData(JSON.toJSONString(event));
        eventRequest.updateCache(jsoncachebean);
    }

    /**
     * Deletes the page-0 cache entry, so the next cached read has to go to the server.
     */
    final void removeEventCache()
    {
        if (eventRequest == null)
        {
            eventRequest = new EventDetailRequest(eventId, true);
        }
        JsonCacheBean jsoncachebean = eventRequest.getCacheBean(0);
        eventRequest.deleteCache(jsoncachebean);
    }

    /**
     * Shows the dialog and queues AutoSignInRunnable when an event exists; onJoinClicked calls
     * this only during the event, for an attendee who has not signed in.
     */
    public void signIn()
    {
        if (event != null)
        {
            ProgressDialogUtil.showDialog(progressDialog);
            ThreadPoolHolder.getDefaultPool().execute(new AutoSignInRunnable(this));
        }
    }

    /**
     * Runs on a pool thread. Here an empty reply means success and goes to UnmarkFavoriteRunnable,
     * while a non-empty reply is appended to the failure toast.
     */
    final void unfavoriteEvent()
    {
        if (event != null)
        {
            FavoriteDeleteRequest favoritedeleterequest = new FavoriteDeleteRequest(event.id, event.favorite_id);
            try
            {
                String obj = favoritedeleterequest.requestCached(0, true);
                if (!TextUtils.isEmpty(obj))
                {
                    AppUtils.showToast((new StringBuilder()).append("\u53d6\u6d88\u6536\u85cf\u5931\u8d25,\u8bf7\u68c0\u6d4b\u7f51\u7edc").append(obj).toString());
                    AppUtils.runOnMainThread(new DismissDialogRunnable(this));
                } else
                {
                    AppUtils.runOnMainThread(new UnmarkFavoriteRunnable(this));
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                ProgressDialogUtil.dismissDialog(progressDialog);
            }
        }
    }

    /**
     * Chooses the join action by comparing the current time in seconds with start_time and
     * end_time. With start 1000 and end 2000: at 900 an attendee cancels and anyone else opens the
     * apply screen. At 1500 an attendee who has not signed in signs in, a signed-in attendee gets
     * nothing, and others open the apply screen. At 2000 the same holds, because end_time is
     * inclusive. At 2001 nothing happens.
     */
    public void onJoinClicked()
    {
        if (event != null)
        {
            if (System.currentTimeMillis() / 1000L < event.start_time)
            {
                if (event.is_attended == 1)
                {
                    cancelApply();
                } else
                {
                    // Request code 1 brings the returned application back to case 1 of
                    // onActivityResult.
                    Intent intent = new Intent(activity, EventApplyActivity.class);
                    intent.putExtra("eventId", event.id);
                    intent.putExtra("eventStartTime", event.start_time);
                    intent.putExtra("eventEndTime", event.end_time);
                    activity.startActivityForResult(intent, 1);
                }
            } else
            if (System.currentTimeMillis() / 1000L <= event.end_time)
            {
                if (event.is_attended == 1)
                {
                    if (event.is_sign == 0)
                    {
                        signIn();
                    }
                } else
                {
                    Intent intent = new Intent(activity, EventApplyActivity.class);
                    intent.putExtra("eventId", event.id);
                    intent.putExtra("eventStartTime", event.start_time);
                    intent.putExtra("eventEndTime", event.end_time);
                    activity.startActivityForResult(intent, 1);
                }
            }
        }
    }

    /**
     * Both comment screens use request code 2, so a posted comment comes back to case 2 of
     * onActivityResult.
     */
    public void openComments()
    {
        if (event != null)
        {
            Intent intent = new Intent(activity, EventCommentActivity.class);
            intent.putExtra("eventId", event.id);
            activity.startActivityForResult(intent, 2);
        }
    }

    public void openCommentDetails()
    {
        if (event != null)
        {
            Intent intent = new Intent(activity, EventCommentDetailActivity.class);
            intent.putExtra("eventId", event.id);
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Shares request code 1 with the apply screen, so an application returned from this screen is
     * handled the same way.
     */
    public void openApplyDetails()
    {
        if (event != null)
        {
            Intent intent = new Intent(activity, EventApplyDetailsActivity.class);
            intent.putExtra("eventId", event.id);
            intent.putExtra("isAttendee", event.is_attended);
            intent.putExtra("eventStartTime", event.start_time);
            intent.putExtra("eventEndTime", event.end_time);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Events with classify_id 7 open a beacon-finder screen that returns no result. Every other
     * event opens the device screen on tab 3 with request code 3, and the edited beacons come back
     * through case 3.
     */
    public void openBeacons()
    {
        if (event != null)
        {
            if (7 == event.classify_id)
            {
                Intent intent1 = new Intent(activity, ShowFindEventBeacon.class);
                intent1.putExtra("eventData", event);
                activity.startActivity(intent1);
            } else
            {
                Intent intent = new Intent(activity, MyDeviceActivity.class);
                intent.putExtra("eventId", event.id);
                intent.putExtra(AppConstants.deviceTabKey, 3);
                intent.putExtra(AppConstants.signBeaconsTabKey, (Serializable)event.beacons);
                activity.startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * Creates signInRequest once, for the event id at that time, then runs it through
     * EventDataLoadTask; EventDataLoadedTask later clears the cache.
     */
    public void loadSignInInfo()
    {
        if (event != null)
        {
            if (signInRequest == null)
            {
                signInRequest = new EventCommentDeleteRequest(event.id);
            }
            ProgressDialogUtil.showDialog(progressDialog);
            ThreadPoolHolder.getDefaultPool().execute(new EventDataLoadTask(this));
        }
    }

    public void openSignInfos()
    {
        if (event != null)
        {
            Intent intent = new Intent(activity, EventSignInfosActivity.class);
            intent.putExtra("eventId", event.id);
            intent.putExtra("eventClassifyId", event.classify_id);
            activity.startActivity(intent);
        }
    }

    /**
     * The coordinates are passed to the map screen as strings, along with the location name.
     */
    public void openLocation()
    {
        if (event != null)
        {
            Intent intent = new Intent(activity, BaiduMapActivity.class);
            LocationBean locationbean = event.location;
            StringBuilder stringbuilder = (new StringBuilder()).append("\u6d3b\u52a8\u5730\u5740\u662f:");
            String s = String.valueOf(locationbean.latitude);
            StringBuilder stringbuilder1 = stringbuilder.append(s).append(" : ");
            String s1 = String.valueOf(locationbean.longitude);
            AppLogger.debug(stringbuilder1.append(s1).toString());
            intent.putExtra("latitude", String.valueOf(locationbean.latitude));
            intent.putExtra("longitude", String.valueOf(locationbean.longitude));
            intent.putExtra("userName", locationbean.name);
            activity.startActivity(intent);
        }
    }

    /**
     * Needs both an event and its muc room; the chat opens from the application context, with the
     * room jid sent as userId.
     */
    public void openGroupChat()
    {
        if (event != null && event.mucRoom != null)
        {
            Intent intent = new Intent(AppUtils.getApp(), MucChatActivity.class);
            intent.putExtra("userId", event.mucRoom.getJid());
            intent.putExtra("nickName", event.mucRoom.getName());
            intent.putExtra("isGroupChat", true);
            AppUtils.startActivity2(intent);
        }
    }

    /**
     * The dialog is built here, before any task can run, so the presenter's own tasks can dismiss
     * it without a null check.
     */
    public EventInfoPresenter(OrdinaryEventInfoActivity infoActivity, EventInfoCallback eventinfocallback)
    {
        activity = infoActivity;
        callback = eventinfocallback;
        progressDialog = ProgressDialogUtil.createProgressDialog(activity, null, activity.getString(R.string.please_wait));
    }

    /**
     * Requires event to be set, which is not checked here. The quit request is built from event.id
     * and event.attendee_id, and its reply is handled by CancelApplyResultTask.
     */
    public void cancelApply()
    {
        EventQuitRequest eventquitrequest = new EventQuitRequest(event.id, event.attendee_id);
        ProgressDialogUtil.showDialog(progressDialog);
        ThreadPoolHolder.getDefaultPool().execute(new CancelApplyLoadTask(this, eventquitrequest));
    }

    /**
     * Builds a new ShareDialog on each call and wires its button and item listeners to this
     * presenter.
     */
    public void showShareMenu()
    {
        if (event != null)
        {
            shareDialog = new ShareDialog(activity);
            shareDialog.setOnButtonClickListener(new ShareButtonListener(this));
            shareDialog.setOnItemClickListener(new ShareItemClickListener(this));
        }
    }
    final void showWeChatNotInstalled()
    {
        (new AlertDialog.Builder(activity)).setMessage("\u672a\u5b89\u88c5\u5fae\u4fe1").setPositiveButton("\u786e\u5b9a", new EmptyDialogClickListener(this)).setNegativeButton("\u53d6\u6d88", null).create().show();
    }

   /**
    * Passes the current invite list to the contact picker with request code 0. The picked list
    * returns to case 0, which replaces inviteUser and sends the invites.
    */
   public void inviteFriends()
    {
       Intent intent = new Intent(activity, SelectContactsActivity.class);
        intent.putExtra("requestAddInvite", true);
        intent.putExtra("requestAddInviteData", (ArrayList)event.inviteUser);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Does nothing unless both arguments are non-null. Registering this object means the share
     * outcome comes back through onComplete, onError or onCancel.
     */
    void shareTo(Platform platform, cn.sharesdk.framework.Platform.ShareParams shareparams)
    {
        if (platform != null && shareparams != null)
        {
            platform.setPlatformActionListener(this);
            platform.SSOSetting(false);
            platform.share(shareparams);
        }
    }

    /**
     * The three listener methods post their runnables to the main handler, so the result handling
     * runs on the main thread.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashmap)
    {
        AppUtils.getMainHandler().post(new ShareSuccessRunnable(this));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {
        AppUtils.getMainHandler().post(new ShareFailRunnable(this, throwable));
    }

    @Override
    public void onCancel(Platform platform, int i)
    {
        AppUtils.getMainHandler().post(new ShareCancelRunnable(this));
    }

    /**
     * Reports whether the package manager knows the package: NameNotFoundException gives false,
     * and any successful lookup gives true.
     */
    boolean isAppInstalled(Context context, String s)
    {
        boolean flag;
        PackageManager packagemanager = context.getPackageManager();
        flag = true;
        try
        {
            packagemanager.getPackageInfo(s, 1);
        }
        catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Only results with code -1 (Activity.RESULT_OK) are applied; all others are ignored. Each
     * applied case edits event, saves it to the cache and redisplays it through
     * activity.onEventSet.
     */
    public void onActivityResult(int i, int j, Intent intent)
    {
        if (j == -1) {
            switch (i) {
            default:
                return;

            case 0:
            {
                event.inviteUser = (List)intent.getSerializableExtra("requestAddInviteData");
                sendInvites();
                return;
            }

            case 1:
            {
                // Case 1 marks the user as attending, adds one to attendee_count, stores the new
                // attendee_id and puts the returned details first in attendees, creating the list
                // if needed.
                EventApplyDetatils eventapplydetatils = (EventApplyDetatils)intent.getSerializableExtra(EventApplyController.EXTRA_APPLY_DETAILS);
                AppLogger.debug((new StringBuilder()).append("eventApplyDetails").append(JSON.toJSONString(eventapplydetatils)).toString());
                event.is_attended = 1;
                EventBean eventbean = event;
                eventbean.attendee_count = 1 + eventbean.attendee_count;
                event.attendee_id = eventapplydetatils.attendee_id;
                if (event.attendees == null)
                {
                    ArrayList arraylist1 = new ArrayList();
                    event.attendees = arraylist1;
                }
                event.attendees.add(0, eventapplydetatils);
                saveEventCache();
                activity.onEventSet(event);
                return;
            }

            case 2:
            {
                // Case 2 recomputes the average rating only when a rate string is returned, raises
                // comment_count by one and puts the new comment first.
                EventCommentDetails eventcommentdetails = (EventCommentDetails)intent.getSerializableExtra(EventCommentSubmitter.EXTRA_COMMENT_DETAILS);
                String s = intent.getStringExtra(EventCommentSubmitter.EXTRA_RATE);
                if (!TextUtils.isEmpty(s))
                {
                    // Must run before the comment is added, because updateAverageRating counts
                    // only the comments already in the list.
                    double d = updateAverageRating(s);
                    event.average_comment_rate = d;
                }
                EventBean eventbean1 = event;
                eventbean1.comment_count = 1 + eventbean1.comment_count;
                if (event.comments == null)
                {
                    ArrayList arraylist = new ArrayList();
                    event.comments = arraylist;
                }
                event.comments.add(0, eventcommentdetails);
                saveEventCache();
                activity.onEventSet(event);
                return;
            }

            case 3:
            {
                // Case 3 replaces the contents of event.beacons in place with the returned list.
                List list = (List)intent.getSerializableExtra(AppConstants.signBeaconsTabKey);
                AppLogger.debug((new StringBuilder()).append("EventInfoController.EVENT_SIGN_BEACON---->").append(list).toString());
                if (event.beacons == null)
                {
                    ArrayList arraylist2 = new ArrayList();
                    event.beacons = arraylist2;
                }
                event.beacons.clear();
                event.beacons.addAll(list);
                saveEventCache();
                activity.onEventSet(event);
                AppLogger.debug((new StringBuilder()).append("mEventBean.beacons---->").append(event.beacons).toString());
                return;
            }
            }
        }
    }

    /**
     * Folds one new rating into the stored average, weighting the old average by the number of
     * comments already held. For example, an average of 4.0 over 3 comments plus a new rate "2"
     * gives (2 + 4.0 × 3) / 4 = 3.5. With no comment list, the new rate becomes the average. A
     * non-numeric string throws NumberFormatException.
     */
    private double updateAverageRating(String s)
    {
        double d = Double.parseDouble(s);
        if (event.comments != null)
        {
            int i = event.comments.size();
            d = (d + event.average_comment_rate * i) / (i + 1);
        }
        return d;
    }

    /**
     * Serialises one invite describing the event, with its first image if there is one, and posts
     * one ShareToFriendRunnable per chosen friend to the main handler. A null or empty list sends
     * nothing.
     */
    private void sendInvites()
    {
        List list;
        list = event.inviteUser;
        if (list != null && list.size() > 0)
        {
            PartyInviteInfoBean partyinviteinfobean = new PartyInviteInfoBean();
            partyinviteinfobean.id = event.id;
            partyinviteinfobean.title = event.title;
            partyinviteinfobean.description = event.description;
            if (event.images != null && event.images.size() > 0)
            {
                partyinviteinfobean.image = (String)event.images.get(0);
            }
            String s = JSON.toJSONString(partyinviteinfobean);
            java.util.Iterator iterator = list.iterator();
            while (iterator.hasNext())
            {
                Friend friend = (Friend)iterator.next();
                AppUtils.getMainHandler().post(new ShareToFriendRunnable(this, friend, s));
            }
        }
    }
    /**
     * Builds a chat message of type 11 carrying the invite JSON, with the current user's name and
     * id and the time in seconds, then stores and sends it.
     */
    public void sendInvite(Friend friend, String s)
    {
        AppUtils.showToast("\u53d1\u9001\u9080\u8bf7");
        ChatMessage chatmessage = new ChatMessage();
        chatmessage.setType(11);
        chatmessage.setContent(s);
        chatmessage.setFromUserName(AppUtils.getApp().currentUser.getNickName());
        chatmessage.setFromUserId(AppUtils.getApp().currentUser.getUserId());
        chatmessage.setTimeSend(DateFormatUtils.currentTimeSeconds());
        saveInviteMessage(chatmessage, friend);
    }

    private void saveInviteMessage(ChatMessage chatmessage, Friend friend)
    {
        // The packet id is a random UUID with its dashes removed, giving 32 hex characters.
        chatmessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        // In a room (roomFlag 1), the sender name becomes the user's nickname in that room when
        // one is set.
        if (friend.getRoomFlag() == 1 && !TextUtils.isEmpty(friend.getRoomMyNickName()))
        {
            chatmessage.setFromUserName(friend.getRoomMyNickName());
        }
        // The message is saved locally before it is sent, and the UI update broadcast goes out
        // last.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(AppUtils.getApp().currentUser.getUserId(), friend.getUserId(), chatmessage);
        if (friend.getRoomFlag() == 1)
        {
            activity.getCoreService().sendMucChatMessage(friend.getUserId(), chatmessage);
        } else
        {
            activity.getCoreService().sendChatMessage(friend.getUserId(), chatmessage);
        }
        FriendChangeBroadcaster.sendMsgUiUpdate(activity);
    }
    /**
     * Implemented by the screen. onFavoriteChanged, onSignedIn and onRefresh have defaults that
     * reuse onEventSet and onEmptyData, so an implementer needs only the five abstract methods.
     */
    public static interface EventInfoCallback
    {

        public abstract void onEmptyData();

        public abstract void onEventChanged(EventBean eventbean);

        public abstract void onEventDeleted(EventBean eventbean);

        public abstract void onEventFetched(EventBean eventbean);

        public abstract void onEventSet(EventBean eventbean);

        /**
         * The favourite state of the event changed; the event is shown again.
         */
        public default void onFavoriteChanged(EventBean eventbean) {
            onEventSet(eventbean);
        }

        /**
         * The user signed in at the event; the event is shown again.
         */
        public default void onSignedIn(EventBean eventbean) {
            onEventSet(eventbean);
        }

        /**
         * The server refused the event; it is shown as no longer available.
         */
        public default void onRefresh() {
            onEmptyData();
        }
    }
}
