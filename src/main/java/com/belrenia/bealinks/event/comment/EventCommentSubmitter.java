/*
 * Sends a rating and comment for an event, or loads the event's comment details, each on the
 * shared thread pool while a "please wait" progress dialog may be shown. The constructor that
 * takes `infoEventId` sets up the post request. The constructor that takes a listener sets up the
 * details request and stores the callback. `submitComment` keeps `rate` and `content` so that
 * `finishWithResult` can later close the activity. That method either returns the new comment to
 * the caller, or opens the event info screen when `infoEventId` is set.
 */
package com.belrenia.bealinks.event.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.event.EventCommentDetails;
import com.belrenia.bealinks.bean.event.EventCommentDetailsBean;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.h.event.EventCommentDetailsRequest;
import com.belrenia.bealinks.h.event.EventCommentPostRequest;
import com.belrenia.bealinks.ui.event.OrdinaryEventInfoActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.Map;

/**
 * Event comment submit helper.
 */
public class EventCommentSubmitter {
    private String rate;
    private String content;
    private String eventId;
    private Activity activity;
    /**
     * Intent extra keys that `finishWithResult` uses. Whoever reads the result must use the same
     * names.
     */
    public static String EXTRA_RATE = "rate";
    public static String EXTRA_COMMENT_DETAILS = "eventCommentdetails";
    EventCommentPostRequest submitApi;
    EventCommentDetailsRequest commentApi;
    OnCommentListener listener;
    ProgressDialog progressDialog;
    private String infoEventId;

    public EventCommentSubmitter(Activity ctx, String eventKey,
                                 String infoEventId) {
        this.progressDialog = ProgressDialogUtil.createProgressDialog(ctx, null,
                ctx.getString(R.string.please_wait));
        submitApi = new EventCommentPostRequest(eventKey);
        this.infoEventId = infoEventId;
        setEventInfo(ctx, eventKey);
    }

    public EventCommentSubmitter(Activity ctx, String eventKey,
                                 OnCommentListener listener) {
        this.progressDialog = ProgressDialogUtil.createProgressDialog(ctx, null,
                ctx.getString(R.string.please_wait));
        commentApi = new EventCommentDetailsRequest(eventKey);
        this.listener = listener;
        this.activity = ctx;
        setEventInfo(ctx, eventKey);
    }

    private void setEventInfo(Activity ctx, String eventKey) {
        this.activity = ctx;
        this.eventId = eventKey;
    }

    /**
     * Submits a comment built from the given fields.
     *
     * @param fields comment fields, including "rate" and "content"
     */
    public void submitComment(Map<String, String> fields) {
        // Stops with a toast when no event key was given. In that case the dialog is never shown.
        if (TextUtils.isEmpty(eventId)) {
            AppUtils.showToast("活动参数不正确");
            return;
        }
        // Both values are kept as the map's strings. `rate` goes into the result intent as a
        // String extra, not a number.
        rate = fields.get("rate");
        content = fields.get("content");
        ProgressDialogUtil.showDialog(progressDialog);
        // The whole map becomes the JSON body, so keys besides `rate` and `content` are sent too.
        submitApi.setPurityJson(JSON.toJSONString(fields));
        ThreadPoolHolder.getDefaultPool().execute(new FetchStringTask(this));
    }

    /**
     * Loads the comment details of the event in the background.
     */
    public void fetchComments(int rate, boolean myComment) {
        if (TextUtils.isEmpty(eventId)) {
            AppUtils.showToast("活动参数不正确");
            return;
        }
        ThreadPoolHolder.getDefaultPool().execute(
                new CommentDetailsLoadTask(this, myComment, rate));
    }

    /**
     * Unlike `fetchComments`, this shows the progress dialog before loading.
     */
    public void reloadComments(int rate, boolean myComment) {
        ProgressDialogUtil.showDialog(progressDialog);
        fetchComments(rate, myComment);
    }

    /**
     * `myComment` is the flag that was passed to `fetchComments`, so the receiver can tell which
     * kind of load finished.
     */
    public interface OnCommentListener {

        void onSuccess(EventCommentDetailsBean bean, boolean myComment);

        void onFailure();
    }

    void finishWithResult(String commentId) {
        // With no `infoEventId`, the new comment goes back to the caller as a result. With one,
        // the event info screen is opened for `eventId`, and only `RESULT_OK` is set. Both paths
        // finish the activity.
        if (TextUtils.isEmpty(infoEventId)) {
            EventCommentDetails details = buildCommentDetails(commentId);
            Intent intent = new Intent();
            AppLogger.debug("rate---->" + rate);
            intent.putExtra(EXTRA_COMMENT_DETAILS, details);
            intent.putExtra(EXTRA_RATE, rate);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent(activity, OrdinaryEventInfoActivity.class);
            intent.putExtra("eventId", eventId);
            AppUtils.startActivity2(intent);
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    private EventCommentDetails buildCommentDetails(String commentId) {
        // Expects a logged-in `currentUser`. Its getters are called with no null check.
        User user = AppUtils.getApp().currentUser;
        EventCommentDetails details = new EventCommentDetails();
        details.comment_id = commentId;
        details.user_id = user.getUserId();
        details.user_name = user.getNickName();
        details.content = content;
        // Stored in whole seconds. For example, 12,345 ms becomes 12.
        details.comment_time = System.currentTimeMillis() / 1000L;
        return details;
    }
}
