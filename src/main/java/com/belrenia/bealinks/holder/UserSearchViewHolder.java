/*
 * Renders a user search result with a nickname, an account line built from a label and the user
 * id, and an avatar that ImageLoadHelper loads by user id.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserSearchViewHolder extends BaseViewHolder<User>{
	@ViewInject(R.id.iv_icon)
	private ImageView iconView;
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameText;
	@ViewInject(R.id.tv_userid)
	private TextView useridText;
	
	public UserSearchViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }
	
	@Override
	protected View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_search_friends_holder, viewGroup,false);
		ViewUtils.inject(this,view);
        return view;
	}

	@Override
	protected void bindData(User u) {
		// The default avatar is set first, so it shows until the loader at the end of bindData
		// replaces it. u must be non-null.
		iconView.setImageResource(R.drawable.avatar_normal);
		nicknameText.setText(u.getNickName());
		useridText.setText(AppUtils.getString2(R.string.bealinks_account)+u.getUserId());
		ImageLoadHelper.getInstance().displayImage(u.getUserId(), iconView,true);
	}

}
