/*
 * Shows one near-field room with its name, the creator's avatar, a distance and the last message.
 * bindData reads data without a null check, so it needs a non-null room.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NearFieldRoomHolder extends BaseViewHolder<NearFieldRoom> {


    @ViewInject(R.id.tv_distance)
    private TextView distance;
    @ViewInject(R.id.tv_room_name)
    private TextView roomName;
    @ViewInject(R.id.tv_last_content)
    private TextView lastContent;
    @ViewInject(R.id.avatar_img)
    private ImageView avatar;

    public NearFieldRoomHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.item_near_field_room, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(NearFieldRoom data) {
        roomName.setText(data.getName());
        // The default avatar goes in first and remains if the load by creator id does not replace
        // it.
        avatar.setImageResource(R.drawable.avatar_normal);
        ImageLoadHelper.getInstance().displayImage(data.getRoomCreateUserId(), avatar, true);
        // An empty distance shows the unknown string; otherwise "m" is appended, so "12" becomes
        // "12m".
        if(TextUtils.isEmpty(data.getDistance())) {
            distance.setText(AppUtils.getString2(R.string.unknow));
        } else {
            distance.setText(data.getDistance() + "m");
        }
        if(TextUtils.isEmpty(data.getContent())) {
            // INVISIBLE rather than GONE keeps the space the line takes, so rows without a last
            // message keep the same spacing.
            lastContent.setVisibility(View.INVISIBLE);
        } else {
            lastContent.setVisibility(View.VISIBLE);
            lastContent.setText(data.getContent());
        }
    }
}
