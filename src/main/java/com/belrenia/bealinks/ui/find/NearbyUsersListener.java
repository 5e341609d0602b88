/*
 * Handles one page of the nearby-users response for FindFriendForNearbyActivity. On a successful
 * parse it advances the activity's page counter, clears the current list for a pull-to-refresh,
 * appends the returned users and notifies the adapter. The refresh spinner is stopped whether or
 * not parsing succeeded.
 */
package com.belrenia.bealinks.ui.find;

import android.text.TextUtils;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ArrayResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonArrayRequest;

import java.util.List;

/**
 * 附近的好友请求监听器
 */
class NearbyUsersListener
        implements StringJsonArrayRequest.Listener<User> {

    final FindFriendForNearbyActivity activity;
    /**
     * 是否刷新
     */
    final boolean refresh;

    NearbyUsersListener(FindFriendForNearbyActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(ArrayResult<User> result) {
        if (Result.defaultParser(AppUtils.getApp(), result, true)) {
            // The counter is advanced before the data is checked, so a successful but empty page
            // still moves it forward.
            activity.pageIndex++;
            if (refresh) {   // 下拉刷新
                activity.users.clear();
            }
            List<User> list = result.getData();
            if (list != null && list.size() > 0) {
                String userId = AppUtils.getApp().currentUser.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    // 去掉自己或类型为3的第一个用户
                    for (User user2 : list) {
                        // Only the first match is removed, and the break ends the loop right after
                        // the list changes, so the for-each iterator is never advanced past the
                        // removal.
                        if (user2.getUserId().equals(userId) || user2.getUserType() == 3) {
                            list.remove(user2);
                            break;
                        }
                    }
                }
                activity.users.addAll(list);
                activity.adapter.notifyDataSetChanged();
            } else {
                AppUtils.showToast(AppUtils.getString2(R.string.no_more_data));
            }
        }

        // Placed outside the success branch so a failed or unparsable response also hides the
        // spinner.
        activity.refreshLayout.setRefreshing(false);
    }
}
