/*
 * Fetches the event category list by GET from baseUrl + "parties/get_classify/", with no slash
 * added between the two, and reads a list of ClassifyBean.
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.bean.ClassifyBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class EventClassifyRequest extends CachedListRequest<List<ClassifyBean>> {
    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().baseUrl + "parties/get_classify/";
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }
}
