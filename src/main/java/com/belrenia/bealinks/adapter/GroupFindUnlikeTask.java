/*
 * Runnable that withdraws the current user's like on a group-find event: it sends the unlike
 * request with the event id and the stored like_id, and only after that call returns does it
 * rewrite the bean and ask the adapter to redraw.
 */
package com.belrenia.bealinks.adapter;

import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.bean.groupFind.Liker;
import com.belrenia.bealinks.net.groupfind.EventUnlikeRequest;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步 unlike请求
 */
class GroupFindUnlikeTask implements Runnable {
    final GroupFindEventAdapter controller;
    final GroupFindEventBean event;

    GroupFindUnlikeTask(GroupFindEventAdapter controller, GroupFindEventBean event) {
        this.controller = controller;
        this.event = event;
    }

    @Override
    public void run() {
        EventUnlikeRequest request = new EventUnlikeRequest(event.mGroupFindBean.id, String.valueOf(event.mGroupFindBean.like_id));
        try {
            request.requestCached(0, true);
            List<Liker> likes = event.mGroupFindBean.likes;
            // Builds a new list of every liker whose user_id does not equal the current user's id,
            // and this list replaces the bean's list; a null or empty list gives an empty one.
            List<Liker> users = new ArrayList<>();
            if(likes != null && likes.size() > 0){
                for(Liker liker : likes){
                    if (!liker.user_id.equals(AppUtils.getApp().currentUser.getUserId())){
                        users.add(liker);
                    }
                }
            }
            event.mGroupFindBean.likes = users;
            event.mGroupFindBean.like_id = -1;
            event.mGroupFindBean.is_like = 0;
            controller.updateEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
