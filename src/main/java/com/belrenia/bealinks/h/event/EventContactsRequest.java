/*
 * Posts a list of ids to the config's contactsUrl, serialized by fastjson into the purityJson
 * field, and reads a list of ContactInfoBean back.
 */
package com.belrenia.bealinks.h.event;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.ContactInfoBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventContactsRequest extends CachedListRequest<List<ContactInfoBean>> {

    private Map<String, String> params;

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().contactsUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void setIds(List<String> ids) {
        // A null or empty list returns early and leaves params as it was; the list ["a","b"]
        // becomes the purityJson text ["a","b"].
        if (ids == null || ids.size() <= 0) {
            return;
        }
        params = new HashMap<String, String>();
        params.put("purityJson", JSON.toJSONString(ids));
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
