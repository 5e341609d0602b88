/*
 * Binds a music entry to a row showing its name and, when present, its duration behind a play-time
 * label.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.MusicBean;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MusicViewHolder extends BaseViewHolder<MusicBean>{
	@ViewInject(R.id.tv_music_name)
    private TextView musicNameText;
    @ViewInject(R.id.tv_duration)
    private TextView durationText;
    
    @Override
    protected View createView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_play_music, viewGroup,false);
        ViewUtils.inject(this, view);
        return view;
    }


    @Override
    protected void bindData(MusicBean b) {
        if(b!=null){
        	 // An empty name leaves the name view's existing text unchanged, and a null entry
        	 // changes nothing at all.
        	 if(!TextUtils.isEmpty(b.musicName))
				musicNameText.setText(b.musicName);
        	 // The duration line is shown with its label only for a non-empty duration and hidden
        	 // otherwise.
        	 if(!TextUtils.isEmpty(b.duration)){
        		 durationText.setVisibility(View.VISIBLE);
        		 durationText.setText(AppUtils.getString2(R.string.play_timer)+b.duration);
        	 }else
        		 durationText.setVisibility(View.GONE);
        }
    }

}
