/*
 * Shows one multi-user chat room as a row: an avatar loaded by the room's user id, the room name,
 * and a hidden time view. bindData reads data without a check, so data must be non-null.
 */
package com.belrenia.bealinks.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.message.MucRoom;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MucRoomHolder extends BaseViewHolder<MucRoom> {

    @ViewInject(R.id.avatar_img)
    private ImageView avatar;
    @ViewInject(R.id.nick_name_tv)
    private TextView nickName;
    @ViewInject(R.id.time_tv)
    private TextView time;

    public MucRoomHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.row_muc_room, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(MucRoom data) {

        // The default avatar is set first, so it stays shown if the load does not replace it.
        avatar.setImageResource(R.drawable.avatar_normal);
        ImageLoadHelper.getInstance().displayImage(data.getUserId(),
                avatar, true);
        nickName.setText(data.getName());
        // The time view is hidden, and the create time is only written to the debug log.
        time.setVisibility(View.GONE);
        Log.d("aa", "create_time-------------->" + data.getCreateTime());
    }
}
