/*
 * Runnable that likes a group-find event: it sends the like request, stores the like id that comes
 * back, sets is_like to 1, adds the current user as a Liker, and then asks the adapter to redraw
 * the event.
 */
package com.belrenia.bealinks.adapter;

import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.bean.groupFind.Liker;
import com.belrenia.bealinks.net.groupfind.EventLikeRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;

/**
 * 异步like请求
 */
class GroupFindLikeTask implements Runnable {
    final GroupFindEventAdapter controller;
    final GroupFindEventBean event;

    GroupFindLikeTask(GroupFindEventAdapter controller, GroupFindEventBean event) {
        this.controller = controller;
        this.event = event;
    }

    @Override
    public void run() {
        EventLikeRequest request = new EventLikeRequest(event.mGroupFindBean.id);
        try {
            // 获取likeID
            String likeId = request.requestCached(0, true);
            // Integer.valueOf throws on a reply that is not a number; the catch then leaves the
            // bean unchanged and updateEvent is never called.
            event.mGroupFindBean.like_id = Integer.valueOf(likeId);
            event.mGroupFindBean.is_like = 1;
            Liker liker = new Liker(String.valueOf(AppUtils.getApp().currentUser.getUserId()), String.valueOf(AppUtils.getApp().currentUser.getNickName()));
            // An event with no likes yet gets an empty list first, so the new liker always has a
            // list to join.
            if (event.mGroupFindBean.likes == null){
                event.mGroupFindBean.likes = new ArrayList<>();
            }
            event.mGroupFindBean.likes.add(liker);
            controller.updateEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
