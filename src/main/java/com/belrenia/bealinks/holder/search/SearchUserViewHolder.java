/*
 * Fills a search-result row for a user with an avatar loaded by user id and the user name with the
 * search keyword highlighted. createView inflates the layout and injects the two views that
 * bindData writes to.
 */
package com.belrenia.bealinks.holder.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.search.SearchUser;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SearchUserViewHolder extends BaseViewHolder<SearchUser> {
    @ViewInject(R.id.avatar_img)
    private ImageView avatarView;
    @ViewInject(R.id.nick_name_tv)
    private TextView nameView;

    public SearchUserViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_search_user, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(SearchUser data) {
        // A null bean leaves the row unchanged, so a reused row keeps the previous user's avatar
        // and name.
        if (data != null) {
            ImageLoadHelper.getInstance().displayImage(data.user_id, avatarView, true);
            nameView.setText(StringUtil.highlightKeyword(data.user_name, data.searchContent));
        }
    }
}
