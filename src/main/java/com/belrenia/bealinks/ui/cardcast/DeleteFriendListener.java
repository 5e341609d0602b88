/*
 * Handles the server reply after the user cancels attention on one friend or deletes that friend.
 * When the result parser accepts the response, it shows a success toast and passes a friend
 * message to the main activity. It then removes the friend's stored data and any beacon bound to
 * that friend, along with the beacon's actions. Finally it drops the row from the list, adjusts
 * the side bar count and broadcasts a UI update. The progress dialog is dismissed whether or not
 * the response was accepted.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.broadcast.FriendChangeBroadcaster;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.db.dao.BeaconForUserDao;
import com.belrenia.bealinks.helper.FriendService;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.ui.MainActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.util.ToastUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

import java.util.List;

class DeleteFriendListener implements StringJsonObjectRequest.Listener<Void> {
    final FriendFragment fragment;
    /**
     * Only 0 selects the cancel-attention branch; every other value is handled as a full delete.
     */
    final int actionType;
    /**
     * The list row being removed; its data must be a Friend, because each branch casts it.
     */
    final SortModel sortItem;

    DeleteFriendListener(FriendFragment fragment, int actionType, SortModel sortItem) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.sortItem = sortItem;
    }
    @Override
    public void onResponse(ObjectResult<Void> response) {
        // Nothing below, apart from dismissing the dialog, runs unless the parser returns true.
        if (Result.defaultParser(fragment.getActivity(), response, true)) {
            if (actionType==0) {
                ToastUtils.showToastResource(fragment.getActivity(), R.string.cancel_attention_succ);
                // 504: attention cancelled
                NewFriendMessage message = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser,
                        504,
                        null, ((Friend)sortItem.getData()));
                ((MainActivity)fragment.getActivity()).onNewFriendMessage(((Friend)sortItem.getData()).getUserId(), message);
            } else {
                ToastUtils.showToastResource(fragment.getActivity(), R.string.delete_all_succ);
                // 505: friend deleted
                NewFriendMessage message = NewFriendMessage.createWillSendMessage(AppUtils.getApp().currentUser,
                        505,
                        null, ((Friend)sortItem.getData()));
                ((MainActivity)fragment.getActivity()).onNewFriendMessage(((Friend)sortItem.getData()).getUserId(), message);
            }
            FriendService.deleteFriendData(fragment.userId, ((Friend)sortItem.getData()).getUserId());
            BeaconForUser bfu =BeaconForUserDao.getInstance().getBeacon(((Friend)sortItem.getData()).getUserId());
            if(bfu!=null) {
                // Actions are matched by the beacon's uuid, major and minor ids rather than by its
                // row id, so they are deleted before the beacon row that carries those ids.
                List<BeaconActionBean> actions = BeaconActionDao.getInstance().getBeaconActionsForBeacon(bfu.getUuid(), bfu.getMajorId(), bfu.getMinorId());
                if(actions!=null&&actions.size()>0){
                    for(BeaconActionBean action : actions){
                        BeaconActionDao.getInstance().deleteAction(action.getId());
                    }
                }
                BeaconForUserDao.getInstance().deleteAction(bfu.getId());
            }
            // The side bar keeps a count per group name, taken from the row's name; removing the
            // entry without decrementing would leave that group's count one too high.
            fragment.friendEntries.remove(sortItem);
            String group = sortItem.getName();
            fragment.sideBar.decrementCount(group);
            fragment.adapter.notifyDataSetInvalidated();
            FriendChangeBroadcaster.sendMsgUiUpdate(fragment.getActivity());
        }
        // Placed outside the success check so the dialog also closes when the parser rejects the
        // response.
        ProgressDialogUtil.dismissDialog(fragment.progressDialog);
    }
}
