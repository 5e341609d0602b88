/*
 * Loads pages of events through a CachedListRequest chosen at construction and reports them to a
 * listener. The first constructor serves event lists and the second serves the user's own events
 * by status. Async loads run on the default thread pool as LoadEventsRunnable or
 * LoadMyEventsRunnable. These call fetchEvents or fetchMyEvents and post result or error runnables
 * that close loadingDialog and notify listener or myListener. refresh checks for a location fix
 * before it shows the dialog and loads page 0.
 */
package com.belrenia.bealinks.event.comment;

import android.app.Activity;
import android.app.ProgressDialog;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.bean.event.MyEventBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.h.event.EventListRequest;
import com.belrenia.bealinks.h.event.NearbyEventsRequest;
import com.belrenia.bealinks.net.groupfind.MyEventsRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.List;

public class EventLoader {

    public EventLoader(int c_id, EventListener listener, Activity activity, String key) {
        // A c_id of 3 selects NearbyEventsRequest, which takes no id or key; any other value
        // builds an EventListRequest for that id and key.
        if (c_id == 3) {
            this.api = new NearbyEventsRequest();
        } else {
            this.api = new EventListRequest(c_id, key);
        }
        this.listener = listener;
        this.activity = activity;
        this.loadingDialog = ProgressDialogUtil.createProgressDialog(activity, null, activity.getString(R.string.please_wait));
    }

    /**
     * Builds a MyEventsRequest for the given status; only myListener is set, so listener stays
     * null for loaders made here.
     */
    public EventLoader(int status, MyEventListener myListener, Activity activity, String key) {
        this.api = new MyEventsRequest(status);
        this.myListener = myListener;
        this.activity = activity;
        this.loadingDialog = ProgressDialogUtil.createProgressDialog(activity, null, activity.getString(R.string.please_wait));
    }

    public interface EventListener {
        /**
         * 调用此方法表明加载失败，即网络请求失败，或者服务器发生门
         */
        void onFailure();

        /**
         * @param events 加载的结果
         */
        void onLoaded(List<EventBean> events, boolean isMore);
    }

    public interface MyEventListener {
        void onFailure();

        void onLoaded(List<MyEventBean> items, boolean isMore);
    }

    private CachedListRequest api;
    /**
     * Package-visible so the result and error runnables can dismiss it; they check it for null
     * first.
     */
    ProgressDialog loadingDialog;
    private Activity activity;
    EventListener listener;
    MyEventListener myListener;

    public List<EventBean> fetchEvents(final int page, final boolean isMore) {
        return (List<EventBean>) api.requestCached(page, isMore);
    }

    public List<MyEventBean> fetchMyEvents(int page, boolean isMore) {
        // When isMore is true the page is forced to 0, e.g. page 3 with isMore true requests page
        // 0.
        return (List<MyEventBean>) api.requestCached(isMore ? 0 : page, isMore);
    }

    public void loadEventsAsync(final int page, final boolean isMore) {
        ThreadPoolHolder.getDefaultPool().execute(new LoadEventsRunnable(this, page,isMore));
    }

    public void loadMyEventsAsync(final int status, final boolean isMore) {
        // The status argument is passed into the runnable's page parameter.
        ThreadPoolHolder.getDefaultPool().execute(new LoadMyEventsRunnable(this, isMore,status));
    }

    public void refresh() {
        final double latitude = AppUtils.getApp().getLocationHelper().getLatitude();
        final double longitude = AppUtils.getApp().getLocationHelper().getLongitude();
        // A coordinate of exactly 0 counts as no fix, just as an unlocated helper does.
        boolean noLocation = !AppUtils.getApp().getLocationHelper().isLocated() || latitude == 0 || longitude == 0;
        if (noLocation) {
            // no position yet: start locating and report a failure after 5 seconds
            AppUtils.getApp().getLocationHelper().startLocation();
            AppUtils.getMainHandler().postDelayed(new LocationFailedRunnable(this), 5000);
        } else {
            // Guards against a null dialog so that showDialog below always receives one.
            if (loadingDialog == null) {
                loadingDialog = ProgressDialogUtil.createProgressDialog(activity, null, activity.getString(R.string.please_wait));
            }
            ProgressDialogUtil.showDialog(loadingDialog);
            loadEventsAsync(0, true);
        }

    }
}
