/*
 * Builds and fills one row that shows an app's name and icon from an AppInfo; createView inflates
 * the row and injects the annotated views that bindData then writes.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.AppInfo;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AppHolder extends BaseViewHolder<AppInfo> {

    @ViewInject(R.id.tv_app_name)
    private TextView appName;
    @ViewInject(R.id.iv_app_icon)
    private ImageView appIcon;

    @Override
    protected View createView(ViewGroup parent) {
        // Passing parent with false gives the layout the parent's layout parameters without
        // attaching it here.
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.item_open_app, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(AppInfo data) {
        if (data != null) {
            // An empty name leaves the label as it was, while the icon is set even when null.
            if (!TextUtils.isEmpty(data.name)) {
                appName.setText(data.name);
            }
            appIcon.setImageDrawable(data.icon);
        }
    }
}
