/*
 * Adds a favorite with a POST to baseUrl + "favorites": the constructor fills a FavoriteBean with
 * category 0 and the given object id, and getParams turns it into the purityJson field with
 * fastjson.
 */
package com.belrenia.bealinks.h.event;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.bean.FavoriteBean;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class FavoriteAddRequest extends CachedListRequest<String> {

    private FavoriteBean favorite = new FavoriteBean();

    public FavoriteAddRequest(String object_id) {
        favorite.category = 0;
        favorite.object_id = object_id;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().baseUrl + "favorites";
    }

    @Override
    protected Map<String, String> getParams() {
        // Serialized on each call, so the bean's state at send time is what goes out; this method
        // never returns null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("purityJson", JSON.toJSONString(favorite));
        return map;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
