/*
 * Fetches one user's beacon data as a single BeaconForUser by GET, with the path built as usersUrl
 * + "/" + userId + "/beacon".
 */
package com.belrenia.bealinks.h.beacon;

import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class UserBeaconsRequest extends CachedListRequest<BeaconForUser> {

    private String userId;

    public UserBeaconsRequest(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getUrl() {
        // User "7" gives usersUrl + "/7/beacon"; a null userId is concatenated as the text null.
        return AppUtils.getApp().getConfig().usersUrl + "/" + userId + "/beacon";
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }
}
