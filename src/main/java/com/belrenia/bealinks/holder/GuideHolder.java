/*
 * Runs a four-step first-launch guide inside a list row. createView inflates the guide layout and
 * posts one binder per button, each making this holder that button's click listener. bindData
 * shows the first picture and the first button. Each tap shows the next picture and swaps in the
 * next button, and the fourth tap hides the whole guide and records that it has been seen.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GuideHolder extends BaseViewHolder<Object> implements View.OnClickListener {

    @ViewInject(R.id.iv)
    private ImageView guideImage;
    @ViewInject(R.id.rl_root)
    private RelativeLayout root;
    @ViewInject(R.id.tv_click1)
    TextView click1;
    @ViewInject(R.id.tv_click2)
    TextView click2;
    @ViewInject(R.id.tv_click3)
    TextView click3;
    @ViewInject(R.id.tv_click4)
    TextView click4;

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.item_guide, parent, false);
        ViewUtils.inject(this, view);
        // View.post queues each binder to run on the UI thread rather than at once, so the
        // listeners are in place only after createView has returned.
        click1.post(new Click1Binder(this));
        click2.post(new Click2Binder(this));
        click3.post(new Click3Binder(this));
        click4.post(new Click4Binder(this));
        return view;
    }

    @Override
    protected void bindData(Object object) {
        guideImage.setVisibility(View.VISIBLE);
        guideImage.setBackgroundResource(R.drawable.guide_01);
        click1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each of the first three cases hides the tapped button and shows the next one together
        // with the matching picture.
        switch (v.getId()) {
            case R.id.tv_click1:
                guideImage.setVisibility(View.VISIBLE);
                guideImage.setBackgroundResource(R.drawable.guide_02);
                click1.setVisibility(View.GONE);
                click2.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_click2:
                guideImage.setVisibility(View.VISIBLE);
                guideImage.setBackgroundResource(R.drawable.guide_03);
                click2.setVisibility(View.GONE);
                click3.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_click3:
                guideImage.setVisibility(View.VISIBLE);
                guideImage.setBackgroundResource(R.drawable.guide_04);
                click3.setVisibility(View.GONE);
                click4.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_click4:
                // Last step: hides the picture and the root, stops the root from taking clicks,
                // and stores false in the first-open-guide preference.
                guideImage.setVisibility(View.GONE);
                click4.setVisibility(View.GONE);
                root.setVisibility(View.GONE);
                root.setClickable(false);
                AppPrefs.getInstance(AppUtils.getApp()).setFirstOpenGuide(false);
                break;
        }
    }
}
