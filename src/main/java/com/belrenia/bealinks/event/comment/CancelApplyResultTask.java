/*
 * Applies a cancelled application to the presenter's event on the main thread once the quit
 * request has replied.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;

import com.belrenia.bealinks.bean.event.EventApplyDetatils;
import com.belrenia.bealinks.db.dao.BeaconForPartyDao;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

class CancelApplyResultTask implements Runnable {
    final CancelApplyLoadTask task;
    final String json;

    CancelApplyResultTask(CancelApplyLoadTask loadTask, String s) {
        task = loadTask;
        json = s;
    }

    @Override
    public void run() {
        // The dialog is closed for every reply; a non-empty reply changes nothing else and shows
        // no message.
        ProgressDialogUtil.dismissDialog(task.owner.progressDialog);
        AppLogger.debug("is_attended" + task.owner.event.is_attended);
        // An empty reply means the cancel succeeded.
        if (TextUtils.isEmpty(json)) {
            // The stored beacon record for this event is dropped before the local state is reset.
            BeaconForPartyDao.getInstance().deleteBeaconForParty(task.owner.event.id);
            AppLogger.debug("is_attended" + task.owner.event.is_attended);
            task.owner.event.is_attended = 0;
            task.owner.event.attendee_count--;
            // Rebuilds the attendee list without every entry whose user_id equals the current
            // user's. For example, [A, me, B] becomes [A, B], while attendee_count drops by
            // exactly one however many entries were removed.
            List<EventApplyDetatils> list = new ArrayList<>();
            for (EventApplyDetatils eventapplydetatils : task.owner.event.attendees) {
                if (!eventapplydetatils.user_id.equals(AppUtils.getApp().currentUser.getUserId())) {
                    list.add(eventapplydetatils);
                }
            }
            task.owner.event.attendees = list;
            // The cache is written before the callback so that a later cached load returns the
            // cancelled state.
            task.owner.saveEventCache();
            task.owner.callback.onEventFetched(task.owner.event);
            AppLogger.debug((new StringBuilder()).append("is_attended").append(task.owner.event.is_attended).append(" ---").append(task.owner.event.attendees.size()).toString());
            AppUtils.showToast("\u53d6\u6d88\u62a5\u540d\u6210\u529f");
        }
    }
}
