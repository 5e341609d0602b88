/*
 * Lists events by GET, choosing the endpoint from the type code given at construction and filling
 * in the current user's id when none is passed. getUrl recomputes the address, stores it in the
 * url field and logs it on each call.
 */
package com.belrenia.bealinks.h.event;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;
import java.util.Map;

public class EventListRequest extends CachedListRequest<List<EventBean>> {
    /**
     * 请求类型
     */
    private int type;
    /**
     * 请求用户ID
     */
    private String userId;
    /**
     * 对应请求Url
     */
    private String url;

    /**
     * @param type   请求分类
     * @param userId 请求用户ID
     */
    public EventListRequest(int type, String userId) {
        this.type = type;
        // An empty or null userId falls back to the logged-in user, so currentUser must be set
        // when this runs.
        if (TextUtils.isEmpty(userId)) {
            this.userId = AppUtils.getApp().currentUser.getUserId();
        } else {
            this.userId = userId;
        }
    }

    @Override
    protected String getUrl() {
        // Types 0 and 5 both give baseUrl + "parties/query_public/" + userId, so user "3" gets
        // ".../query_public/3"; type 1 uses partiesUrl + "my_registered", type 2 baseUrl +
        // "favorites", and any other type leaves url as it was, null on a first call.
        switch (type) {
            case 0:
            case 5:
                url = AppUtils.getApp().getConfig().baseUrl + "parties/query_public/" + userId;
                break;
            case 1:
                url = AppUtils.getApp().getConfig().partiesUrl + "my_registered";

                break;
            case 2:

                url = AppUtils.getApp().getConfig().baseUrl + "favorites";
                break;

            default:
                break;

        }
        AppLogger.debug("url->=" + url);

        return url;

    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected Map<String, String> getParams() {
        return super.getParams();
    }
}
