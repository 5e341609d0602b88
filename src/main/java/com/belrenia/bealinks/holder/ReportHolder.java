/*
 * Shows one report on a group find: the reporter's avatar by user id, the reporter's name, a
 * formatted report time and the location's name. A null report leaves the row unchanged, and a
 * non-null one must have a non-null location.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.groupFind.GroupFindReportInfo;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ReportHolder extends BaseViewHolder<GroupFindReportInfo> {

    @ViewInject(R.id.avatar_img)
    private ImageView avatar;
    @ViewInject(R.id.tv_nick_name)
    private TextView nickName;
    @ViewInject(R.id.tv_time)
    private TextView time;
    @ViewInject(R.id.tv_location)
    private TextView location;

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp())
                .inflate(R.layout.item_group_find_reports_list, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(GroupFindReportInfo bean) {
        if (bean != null) {
            ImageLoadHelper.getInstance().displayImage(bean.user_id, avatar, true);
            nickName.setText(bean.user_name);
            // report_time is multiplied by 1000L, in long arithmetic, before formatting, and the
            // result fills the group_find_report_time format string.
            time.setText(AppUtils.getFormattedString(R.string.group_find_report_time, DateFormatUtils.formatYearMonthDayTime(bean.report_time * 1000L)));
            location.setText(bean.location.name);
        }
    }
}
