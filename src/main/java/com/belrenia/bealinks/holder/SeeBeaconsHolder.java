/*
 * Shows a see-beacons entry on an event page and forwards taps on its text to a listener. bindData
 * picks the label from classify_id, and for other categories picks the visibility by comparing the
 * event's creator id with the app's current user id.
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

/**
 * 查看信标列表
 * 分类为7时总是显示，否则只对创建者显示
 */
public class SeeBeaconsHolder extends BaseViewHolder<EventBean> {

    @ViewInject(R.id.ll_root_view)
    private LinearLayout rootLayout;

    @ViewInject(R.id.tv_sign_in_beacons)
    private TextView beaconsText;


    public OnSeeBeaconsListener listener;

    public interface OnSeeBeaconsListener{
        void onSeeBeacons();
    }

    public SeeBeaconsHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_see_beacons, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(EventBean bean) {
        // Classify id 7 gets the find-beacons label, and every other event gets the
        // sign-in-beacons label.
        if (7 == bean.classify_id) {
            beaconsText.setText(AppUtils.getString2(R.string.see_find_beacons));
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            beaconsText.setText(AppUtils.getString2(R.string.see_sigin_beacons));

            // equals is called on the bean's creator_id, so the bean must carry a creator id
            // whenever classify_id is not 7.
            if (bean.creator_id.equals(AppUtils.getApp().currentUser.getUserId())){
                rootLayout.setVisibility(View.VISIBLE);
            }else {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.tv_sign_in_beacons)
    public void seeSignInBeacons(View view){
        // The listener must be set through setListener or the public field before this text can be
        // tapped.
        listener.onSeeBeacons();
    }

    public void setListener(OnSeeBeaconsListener listener) {
        this.listener = listener;
    }
}
