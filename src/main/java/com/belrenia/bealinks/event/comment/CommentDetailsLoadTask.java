/*
 * Loads one page of event comment details on a pool thread and hands the bean, or the exception,
 * to the success or error task on the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.EventCommentDetailsBean;
import com.belrenia.bealinks.util.AppUtils;

class CommentDetailsLoadTask implements Runnable {
    final EventCommentSubmitter owner;
    final boolean ownOnly;
    final int page;

    CommentDetailsLoadTask(EventCommentSubmitter submitter, boolean flag, int i) {
        owner = submitter;
        ownOnly = flag;
        page = i;
    }

    @Override
    public void run() {
        try {
            // When ownOnly is set, the page is forced to 0: ownOnly=false with page=3 requests
            // page 3, while ownOnly=true with page=3 requests page 0. A reply of another type
            // fails the cast and takes the error path.
            EventCommentDetailsBean eventCommentDetailsBean = (EventCommentDetailsBean) owner.commentApi.requestCached(ownOnly ? 0 : page, ownOnly);
            AppUtils.runOnMainThread(new CommentDetailsSuccessTask(this, eventCommentDetailsBean));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new CommentDetailsErrorTask(this, e));
        }
    }
}
