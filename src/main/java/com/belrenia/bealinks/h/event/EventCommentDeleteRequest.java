/*
 * Deletes one comment with a DELETE to commentDeleteUrl with the comment id appended directly, so
 * id "15" gives commentDeleteUrl + "15".
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class EventCommentDeleteRequest extends CachedListRequest<String> {

    private String commentId;

    public EventCommentDeleteRequest(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected String getUrl() {
        return AppUtils.getApp().getConfig().commentDeleteUrl + commentId;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }

    /**
     * Passes straight through to the inherited error display, behaving as if it were not
     * overridden.
     */
    @Override
    protected void showError(int msgId, String msg) {
        super.showError(msgId, msg);
    }

}
