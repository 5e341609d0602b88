/*
 * Renders a nearby user as a row with an avatar fetched by user id, a nickname, and a distance
 * line built from a label, the distance value and a " m" suffix.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.scan.UserNearByBean;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NearbyUserViewHolder extends BaseViewHolder<UserNearByBean>{
	@ViewInject(R.id.nick_name_tv)
	private TextView nickNameText;
	@ViewInject(R.id.avatar_img)
	private ImageView avatarView;
	@ViewInject(R.id.des_tv)
	private TextView distanceText;
	
	public NearbyUserViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
	
	@Override
	protected View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.row_user, viewGroup,false);
		ViewUtils.inject(this,view);
        return view;
	}

	@Override
	protected void bindData(UserNearByBean user) {
		// The default avatar is set before ImageLoadHelper loads the user's picture, so the row
		// shows it unless that load replaces it.
		avatarView.setImageResource(R.drawable.avatar_normal);
		ImageLoadHelper.getInstance().displayImage(user.getUserId(), avatarView,true);
		distanceText.setText(AppUtils.getString2(R.string.device_distance)+user.getDistance()+" m");
		nickNameText.setText(user.getNickName());
	}

}
