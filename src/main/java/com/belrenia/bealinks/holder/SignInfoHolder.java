/*
 * Shows a row that opens the event's sign-in list, with a different label when classify_id is 7,
 * and forwards taps to SignInfoListener. The row is visible only once the event has started and
 * the current user either created the event or the event has is_signin_info_public set to 1.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SignInfoHolder extends BaseViewHolder<EventBean> {
	@ViewInject(R.id.tv_sign_infos)
    private TextView signInfosView;
	@ViewInject(R.id.ll_root_view)
	private LinearLayout rootLayout;
    public SignInfoListener listener;
    
    public SignInfoHolder(ViewGroup parent) {
        super(parent);
       
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_see_sign, parent, false);
        ViewUtils.inject(this, rootView);

        return rootView;
    }

    @Override
    protected void bindData(EventBean data) {
    	if(data.classify_id == 7){
    		signInfosView.setText(R.string.see_finded);
    	}else{
    		signInfosView.setText(AppUtils.getString2(R.string.see_sigin_users));
    	}
    	
    	// start_time is in seconds; an event starting at second 1000 shows the row once the clock
    	// reaches second 1000, to its creator, or to everyone when sign-in info is public.
    	if(System.currentTimeMillis() / 1000 >= data.start_time
    			&& (data.creator_id.equals(AppUtils.getApp().currentUser.getUserId())||
    					data.is_signin_info_public == 1)){
    		rootLayout.setVisibility(View.VISIBLE);
    	}else{
    		rootLayout.setVisibility(View.GONE);
    	}
  
    }
    @OnClick(R.id.tv_sign_infos)
    public void seeSignInfos(View v){
    	// setListener must be called before the row can be tapped, since the listener is invoked
    	// here directly.
    	listener.onSeeSignInfos();
    }
    
    public interface SignInfoListener {
        public void onSeeSignInfos();
    }
    
    public void setListener(SignInfoListener listener) {
        this.listener = listener;
    }

}
