/*
 * Renders a sign-in record as a row with the user's avatar loaded by id, their name, and a time
 * line whose label depends on the mode passed at construction.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.SignInfoBean;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SignInfoViewHolder extends BaseViewHolder<SignInfoBean>{
	@ViewInject(R.id.tv_nick_name)
	private TextView nickNameText;
	@ViewInject(R.id.tv_time)
	private TextView timeText;
	@ViewInject(R.id.avatar_img)
	private ImageView avatarView;
	private int mode;
	/**
	 * This uses the no-argument base constructor, which inflates the row before mode is assigned,
	 * so createView cannot depend on mode.
	 */
	public SignInfoViewHolder(int Mode){
		mode = Mode;
	}
	
	@Override
	protected View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_sign_info_list, viewGroup,false);
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	protected void bindData(SignInfoBean s) {
		// A null record leaves the row unchanged. Otherwise signin_time is cast to long before it
		// is multiplied by 1000, turning seconds into milliseconds without int overflow, and only
		// the label differs between the modes.
		if(s!=null){
			ImageLoadHelper.getInstance().displayImage(s.user_id, avatarView,true);
			nickNameText.setText(s.user_name);
			// mode 7 lists found users instead of sign-ins
			if(mode == 7)
				timeText.setText(AppUtils.getString2(R.string.finded_time)+DateFormatUtils.formatYearMonthDayTime((long)s.signin_time*1000));
			else
				timeText.setText(AppUtils.getString2(R.string.sign_time)+DateFormatUtils.formatYearMonthDayTime((long)s.signin_time*1000));
		}
	}

}
