/*
 * Handles the server reply to FriendFragment's blacklist-add request for one list item. On success
 * it updates the stored friend record and removes chat data. It may notify MainActivity, then
 * drops the item from the fragment's list, sidebar counts and adapter. The progress dialog is
 * hidden on both outcomes.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.FriendDao;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class BlacklistAddListener implements StringJsonObjectRequest.Listener<Void> {
    final FriendFragment fragment;
    /**
     * The row being blacklisted; its data is expected to be a Friend, since every use casts it.
     */
    final SortModel item;

    BlacklistAddListener(FriendFragment fragment, SortModel item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        // Everything below runs only when Result.defaultParser accepts the response.
        if (Result.defaultParser(fragment.getActivity(), response, true)) {
            // Writes status -1, the value FriendFragment's menus treat as blacklisted, for this
            // owner and user pair.
            FriendDao.getInstance().updateFriendStatus(((Friend) item.getData()).getOwnerId(), ((Friend) item.getData()).getUserId(), -1);
            FriendService.deleteChatAndCircle(fragment.userId, ((Friend) item.getData()).getUserId());

            // Status 2 is read from the list item's own Friend. Only then is a message of type 507
            // built and handed to MainActivity, so the host activity must be a MainActivity.
            if (((Friend) item.getData()).getStatus() == 2) {
                NewFriendMessage newFriendMessage = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser,
                        507, null, ((Friend) item.getData()));
                ((MainActivity) fragment.getActivity()).onNewFriendMessage(((Friend) item.getData()).getUserId(), newFriendMessage);
            }

            ToastUtils.showToastResource(fragment.getActivity(), R.string.add_blacklist_succ);
            fragment.friendEntries.remove(item);
            // The model's name holds the section letter set by FriendFragment.computeSortKeys, so
            // this lowers that letter's sidebar count.
            String key = item.getName();
            fragment.sideBar.decrementCount(key);
            fragment.adapter.notifyDataSetInvalidated();
            FriendChangeBroadcaster.sendMsgUiUpdate(fragment.getActivity());
        }
        // Sits outside the success check, so the dialog shown by sendBlacklistRequest is also
        // hidden when the parser rejects the reply.
        ProgressDialogUtil.dismissDialog(fragment.progressDialog);
    }
}
