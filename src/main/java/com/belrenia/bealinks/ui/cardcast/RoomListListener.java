/*
 * Applies one page of rooms from the server to MyChatRoomActivity's list. With clearExisting true
 * the page replaces the current rooms; with false it is appended. Every accepted reply advances
 * pageIndex.
 */
package com.belrenia.bealinks.ui.cardcast;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

import java.util.List;

class RoomListListener implements StringJsonArrayRequest.Listener<MucRoom> {
    final MyChatRoomActivity activity;
    final boolean clearExisting;

    RoomListListener(MyChatRoomActivity activity, boolean clearExisting) {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onResponse(ArrayResult<MucRoom> response) {
        if (Result.defaultParser(activity.context, response, true) && response != null) {
            // Counts even an empty page, so pageIndex keeps moving on each further load past the
            // last page.
            activity.pageIndex++;
            if (clearExisting) {
                activity.rooms.clear();
            }

            List<MucRoom> data = response.getData();
            // A null or empty page leaves the list unchanged and shows a no-more-data toast.
            if (data != null && data.size() > 0) {
                activity.rooms.addAll(data);
            } else {
                AppUtils.showToast(AppUtils.getString2(R.string.no_more_data));
            }

            activity.adapter.notifyDataSetChanged();
        }
        // The spinner stops whether or not the response passed the parser.
        activity.refreshLayout.setRefreshing(false);
    }
}
