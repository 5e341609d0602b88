/*
 * Runs on a worker thread. It sends the attendee-delete request and hands the returned string to
 * CancelSignUpResultTask on the main thread. On any exception it prints the trace and posts
 * DismissShareDialogTask to the main thread instead.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.net.groupfind.EventAttendeeDeleteRequest;
import com.belrenia.bealinks.util.AppUtils;

class CancelSignUpRequestTask implements Runnable {
    final GroupFindEventController controller;
    final EventAttendeeDeleteRequest request;

    CancelSignUpRequestTask(GroupFindEventController controller, EventAttendeeDeleteRequest request) {this.controller=controller;this.request=request; }

    @Override
    public void run() {
        try {
            String result = request.requestCached(0, true);
            AppUtils.runOnMainThread(new CancelSignUpResultTask(this,result));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new DismissShareDialogTask(this));
        }
    }
}
