/*
 * Shows one of the user's events as a list row with a title, a state badge, a category badge, an
 * optional action label and a thumbnail. bindData splits on category. Category 1 uses a four-entry
 * state table, labels the row with its first action's id, and shows a lost-time line. Every other
 * category uses a three-entry state table and a start-time line. Each branch sets both badge texts
 * and backgrounds, and scaleImage opens the image of the event stored at bind time in a
 * full-screen viewer.
 */
package com.belrenia.bealinks.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.MyEventBean;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyEventHolder extends BaseViewHolder<MyEventBean> {
	@ViewInject(R.id.tv_event_title)
    private TextView titleView;
	@ViewInject(R.id.tv_event_start_time)
    private TextView startTimeView;
	@ViewInject(R.id.tv_event_state)
    private TextView stateView;
	@ViewInject(R.id.tv_event_category)
    private TextView categoryView;
	@ViewInject(R.id.tv_action_name)
    private TextView actionNameView;
	@ViewInject(R.id.iv_event_icon)
    private ImageView iconView;
    /**
     * Kept by bindData for scaleImage.
     */
    private MyEventBean event;
    private int style;
    
    public MyEventHolder( ViewGroup parent, int style) {
        super(parent);
        this.style = style;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_my_collect, parent, false);
        ViewUtils.inject(this, rootView);

        return rootView;
    }
    
  @OnClick(R.id.lv_event_result_icon)
  public void scaleImage(View v){
	  List<String> pathList = new ArrayList<>();
  	  // A one-item list at index 0 holding the image value as stored, without the imageBaseUrl
  	  // prefix used for the thumbnail.
  	  pathList.add(event.image);
  	  
      Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
      intent.putExtra("image_position", 0);
      intent.putStringArrayListExtra("image_datas", (ArrayList<String>)pathList);
      AppUtils.startActivity2(intent);
   } 
    
    @Override
    protected void bindData(MyEventBean data) {
        if (data != null) {
        	event = data;
            titleView.setTextColor(AppUtils.getColor2(R.color.black));

            titleView.setText(data.title);
            
            // Hidden by default; shown again only when category is 1 and there is at least one
            // action.
            actionNameView.setVisibility(View.GONE);
            
            if(data.category == 1){
                // State 0 gets a blue badge, and states 1 to 3 get a grey badge, each with its own
                // text; any other value leaves stateView unchanged.
                switch (data.state) {
              		case 0:
              			stateView.setBackgroundResource(R.drawable.txt_bg_blue);
              			stateView.setText(R.string.group_find_event_going);
              			break;
              		case 1:
              			stateView.setText(R.string.group_find_already_delete);
              			stateView.setBackgroundResource(R.drawable.txt_bg_grey);
              			break;
              		case 2:
              			stateView.setText(R.string.group_find_already_gameover);
              			stateView.setBackgroundResource(R.drawable.txt_bg_grey);
              			break;
              		case 3:
              			stateView.setText(R.string.group_find_already_find);
              			stateView.setBackgroundResource(R.drawable.txt_bg_grey);
              			break;
              		default:
              			break;
                }
                // Only the first action is shown, and its id from 0 to 6 picks the label; any
                // other id leaves the text as it was while the view is still made visible.
                if(data.actions != null && data.actions.size() > 0){
                	actionNameView.setVisibility(View.VISIBLE);
                    switch (data.actions.get(0).getActionId()) {
              		case 0:
              			actionNameView.setText(R.string.notification);
              			break;
              		case 1:
              			actionNameView.setText(R.string.music);
              			break;
              		case 2:
              			actionNameView.setText(R.string.phone);
              			break;
              		case 3:
              			actionNameView.setText(R.string.sms);
              			break;
              		case 4:
              			actionNameView.setText(R.string.app);
              			break;
              		case 5:
              			actionNameView.setText(R.string.web);
              			break;
              		case 6:
              			actionNameView.setText(R.string.volume);
              			break;
              		default:
              			break;
                  }
                }
                categoryView.setText(AppUtils.getString2(R.string.global_search));
                categoryView.setBackgroundResource(R.drawable.txt_bg_yellow);
              	// 1000L makes the seconds-to-milliseconds multiplication run in long arithmetic;
              	// done in int, the product would overflow past 2,147,483 seconds.
              	startTimeView.setText(AppUtils.getString2(R.string.group_find_lost_time)+ DateFormatUtils.formatDateMillis(data.time * 1000L));
            }else{
                // Outside category 1, only states 0 to 2 are handled, with the same blue badge for
                // 0 and grey for the rest.
                switch (data.state) {
    	    		case 0:
    	    			stateView.setBackgroundResource(R.drawable.txt_bg_blue);
    	    			stateView.setText(R.string.group_find_already_start);
    	    			break;
    	    		case 1:
    	    			stateView.setText(R.string.group_find_already_delete);
    	    			stateView.setBackgroundResource(R.drawable.txt_bg_grey);
    	    			break;
    	    		case 2:
    	    			stateView.setText(R.string.group_find_already_gameover);
    	    			stateView.setBackgroundResource(R.drawable.txt_bg_grey);
    	    			break;
    	    		default:
    	    			break;
                }
            	// Unlike category 1, this label is followed by a space before the date.
            	startTimeView.setText(AppUtils.getString2(R.string.event_start_time) + " " + DateFormatUtils.formatDateMillis(data.time * 1000L));
            	categoryView.setText(R.string.group_find_event);
    	    	categoryView.setBackgroundResource(R.drawable.txt_bg_green);
            }
              
            // Default icon first, replaced only if a non-empty image loads.
            iconView.setImageResource(R.drawable.event_item_icon);
            if (!TextUtils.isEmpty(data.image)) {
            	ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + data.image,
            			iconView, BaseApplication.failImageOptions);
            } 
        }
    }
}
