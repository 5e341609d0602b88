/*
 * Error callback given to the room-join request in joinRoom. It only posts
 * DismissProgressOnErrorTask, which closes the controller's progress dialog on the main thread.
 */
package com.belrenia.bealinks.event.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrenia.bealinks.util.AppUtils;

class VolleyErrorListener implements Response.ErrorListener {
    final GroupFindEventController controller;

    VolleyErrorListener(GroupFindEventController controller) {this.controller=controller; }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppUtils.runOnMainThread(new DismissProgressOnErrorTask(this));
    }
}
