/*
 * Forwards group-find update broadcasts to the owning fragment. When the action matches, the
 * serialized GroupFindBean extra is passed to the fragment's GroupFindEventAdapter through
 * updateGroupFind.
 */
package com.belrenia.bealinks.ui.groupFind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrenia.bealinks.adapter.GroupFindEventAdapter;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;

class GroupFindReceiver extends BroadcastReceiver {

    final GroupFindEventsFragment fragment;

    GroupFindReceiver(GroupFindEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.belrenia.bealinksaction.group.find.event")) {
            GroupFindBean groupFindBean = (GroupFindBean) intent.getSerializableExtra("groupfindevnetinfo");
            // Nothing happens when the extra is missing or the fragment has no adapter yet. The
            // cast relies on the adapter built by createAdapter.
            if (groupFindBean != null && fragment.adapter != null)
                ((GroupFindEventAdapter) fragment.adapter).updateGroupFind(groupFindBean);
        }
    }
}
