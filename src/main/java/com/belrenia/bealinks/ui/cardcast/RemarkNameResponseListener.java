/*
 * Applies a remark name after the server accepts it: recomputes the row's sort keys and side bar
 * count, re-sorts the list with the special entries taken out, writes the remark to the local
 * friend table and broadcasts a UI update.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.util.Collections;

class RemarkNameResponseListener implements StringJsonObjectRequest.Listener<Result> {
    final FriendFragment fragment;
    final SortModel item;
    final String remark;

    RemarkNameResponseListener(FriendFragment fragment, SortModel item, String remark) {
        this.fragment = fragment;
        this.item = item;
        this.remark = remark;
    }

    @Override
    public void onResponse(ObjectResult<Result> response) {
        boolean success = Result.defaultParser(fragment.getActivity(), response, true);
        // The dialog is closed whether or not the parse reports success.
        ProgressDialogUtil.dismissDialog(fragment.progressDialog);
        if (success) {
            String oldName = item.getName();
            // The old letter's count is removed before computeSortKeys adds the new one, so the
            // side bar totals stay right.
            fragment.sideBar.decrementCount(oldName);
            ((Friend) item.getData()).setRemarkName(remark);
            // Recomputing the keys adds the count for the new first letter and updates the row's
            // sort letter.
            FriendFragment.computeSortKeys(fragment, item);
            // The special entries are taken out before sorting and put back after, so the sort
            // only orders friend entries.
            fragment.removeSpecialEntries();
            Collections.sort(fragment.friendEntries, fragment.sortHelper);
            fragment.addSpecialEntries();
            fragment.adapter.notifyDataSetChanged();
            fragment.loadFriends();
            // Stored under the fragment's user id and the friend's user id.
            FriendDao.getInstance().setRemarkName(fragment.userId, ((Friend) item.getData()).getUserId(), remark);
            FriendChangeBroadcaster.sendMsgUiUpdate(fragment.getActivity());
        }
    }
}
