/*
 * Lists users with their avatar, nickname and distance from the current device location, reusing
 * rows and looking up child views through ViewHelper.findViewCached. Distance appears only when
 * both the user's last login position and the device position are known. A zero coordinate on
 * either side counts as unknown and shows a not-public message instead.
 */
package com.belrenia.bealinks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ViewHelper;

import java.text.DecimalFormat;
import java.util.List;

public class UserDistanceAdapter extends BaseAdapter {
    private List<User> users;
    private Context context;

    public UserDistanceAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_user, parent, false);
        }

        ImageView avatar	  = ViewHelper.findViewCached(view, R.id.avatar_img);
        TextView	nickName  = ViewHelper.findViewCached(view, R.id.nick_name_tv);
        TextView	des		  = ViewHelper.findViewCached(view, R.id.des_tv);

        User _user	  = users.get(position);
        // Resetting to the default image before displayImage runs keeps a recycled row from
        // showing the previous user's picture.
        avatar.setImageResource(R.drawable.avatar_normal);
        ImageLoadHelper.getInstance().displayImage(_user.getUserId(), avatar, true);

        // Zero marks an unknown value for all four coordinates.
        double userLatitude = 0, userLongitude = 0;
        double myLatitude = 0, myLongitude = 0;
        if (_user != null && _user.getLoginLog() != null) {
            userLatitude = _user.getLoginLog().getLatitude();
            userLongitude = _user.getLoginLog().getLongitude();
        }

        if (AppUtils.getApp().getLocationHelper().getLatitude() != 0 && AppUtils.getApp().getLocationHelper().getLongitude() != 0) {// 获取当前定位的经纬度;
            myLatitude = AppUtils.getApp().getLocationHelper().getLatitude();
            myLongitude = AppUtils.getApp().getLocationHelper().getLongitude();
        }

        if (userLatitude != 0 && userLongitude != 0 && myLatitude != 0 && myLongitude != 0) {
            double distance = DistanceUtil.getDistance(new LatLng(userLatitude, userLongitude), new LatLng(myLatitude, myLongitude));
            // DecimalFormat(".##") keeps at most two decimals and forces no integer digit, so
            // 1234.567 shows as 1234.57 and 0.5 as .5.
            String s = new DecimalFormat(".##").format(distance);
            // The text is the distance label, then the number, then the unit string.
            des.setText(AppUtils.getString2(R.string.device_distance) + s + AppUtils.getString2(R.string.unit));
        } else {
            des.setText(AppUtils.getString2(R.string.friend_message_not_public));
        }

        nickName.setText(_user.getNickName());
        return view;
    }
}
