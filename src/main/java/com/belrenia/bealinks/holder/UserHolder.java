/*
 * Shows one user with avatar, nickname and a distance line. bindData takes the user's coordinates
 * from the login log and the device's from the app's location helper, with 0 meaning unknown. It
 * shows the distance only when all four values are non-zero, and the not-public message otherwise.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserHolder extends BaseViewHolder<User> {

    @ViewInject(R.id.avatar_img)
    private ImageView avatar;
    @ViewInject(R.id.nick_name_tv)
    private TextView nickName;
    @ViewInject(R.id.des_tv)
    private TextView description;

    public UserHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.row_user, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(User data) {
        // data must be non-null here, since getUserId is called before the null check below.
        avatar.setImageResource(R.drawable.avatar_normal);
        ImageLoadHelper.getInstance().displayImage(data.getUserId(),
                avatar, true);

        // Zero stands for no location, so a user without a login log keeps both values at 0.
        double userLatitude = 0;
        double userLongitude = 0;
        if (data != null && data.getLoginLog() != null) {
            userLatitude = data.getLoginLog().getLatitude();
            userLongitude = data.getLoginLog().getLongitude();
        }
        double latitude = 0;
        double lontitude = 0;
        if (AppUtils.getApp().getLocationHelper().getLatitude() != 0 && AppUtils.getApp().getLocationHelper().getLongitude() != 0) {
            latitude = AppUtils.getApp().getLocationHelper().getLatitude();
            lontitude = AppUtils.getApp().getLocationHelper().getLongitude();
        }

        // One zero among the four values is enough to skip the distance, so a point exactly on the
        // equator or prime meridian also counts as unknown; a user at (31.2, 121.4) with a device
        // latitude of 0 shows the not-public message.
        if (userLatitude != 0 && userLongitude != 0 &&
                latitude != 0 && lontitude != 0) {
            // DistanceUtil from the Baidu map SDK measures between the two LatLng points, and
            // StringUtil.formatDistance formats the result after the device_distance label.
            double distance = DistanceUtil.getDistance(
                    new LatLng(userLatitude, userLongitude),
                    new LatLng(latitude, lontitude));
            description.setText(AppUtils.getString2(R.string.device_distance)
                    + StringUtil.formatDistance(distance));
        } else {
            description.setText(AppUtils.getString2(R.string.friend_message_not_public));
        }
        nickName.setText(data.getNickName());
    }
}
