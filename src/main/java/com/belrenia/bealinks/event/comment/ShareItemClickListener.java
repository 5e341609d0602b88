/*
 * Handles a tap in the share grid: it reads the item's ItemText label, dismisses the share dialog
 * and builds ShareSDK ShareParams for the matching platform. The two WeChat targets first check
 * that the WeChat package is installed and stop with a notice if it is not. QQ and QZone need no
 * such check. The app's own label skips ShareSDK and calls inviteFriends, while every other path
 * ends in presenter.shareTo with the chosen platform and params.
 */
package com.belrenia.bealinks.event.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrenia.bealinks.util.AppUtils;

import java.util.HashMap;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    ShareItemClickListener(EventInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each adapter item is a map with an ItemText entry, and the label text alone decides the
        // branch, so renaming a label in the adapter breaks its branch.
        HashMap<String,Object> map= (HashMap<String,Object> )parent.getItemAtPosition(position);
        Platform wechatFriends;
        Platform.ShareParams sp = new Platform.ShareParams();
        // The dialog is dismissed before any branch runs, so it closes even when WeChat is missing
        // or an invite is chosen.
        presenter.shareDialog.dismiss();
        if (map.get("ItemText").equals("微信好友")) {
            if(!presenter.isAppInstalled(presenter.activity, "com.tencent.mm")) {
                presenter.showWeChatNotInstalled();
                return;
            }
            wechatFriends = ShareSDK.getPlatform(Wechat.NAME);
            // A share type is set only in the two WeChat branches; QQ and QZone leave it unset.
            sp.setShareType(4);
            sp.setTitle(presenter.event.title);
            sp.setText(presenter.event.description);
            // The first image is attached only if the list is non-null and non-empty and its first
            // entry is non-empty; the URL is imageBaseUrl followed by that path.
            if (presenter.event.images != null && presenter.event.images.size() > 0 && !TextUtils.isEmpty(presenter.event.images.get(0)) )
                sp.setImageUrl(AppUtils.getApp().getConfig().imageBaseUrl + presenter.event.images.get(0));
            // The link is shareBaseUrl followed by the event id. WeChat receives it through
            // setUrl, while QQ and QZone use setTitleUrl.
            sp.setUrl(AppUtils.getApp().getConfig().shareBaseUrl + presenter.event.id);
        }
        else if (map.get("ItemText").equals("微信朋友圈")) {
            if(!presenter.isAppInstalled(presenter.activity,"com.tencent.mm")) {
                presenter.showWeChatNotInstalled();
                return;
            }
            wechatFriends = ShareSDK.getPlatform(WechatMoments.NAME);
            sp.setShareType(4);
            sp.setTitle(presenter.event.title);
            sp.setText(presenter.event.description);
            if (presenter.event.images != null && presenter.event.images.size() > 0 && !TextUtils.isEmpty(presenter.event.images.get(0)) )
                sp.setImageUrl(AppUtils.getApp().getConfig().imageBaseUrl + presenter.event.images.get(0));
            sp.setUrl(AppUtils.getApp().getConfig().shareBaseUrl + presenter.event.id);
        }else if (map.get("ItemText").equals("QQ")) {
            wechatFriends = ShareSDK.getPlatform(QQ.NAME);
            sp.setTitle(presenter.event.title);
            // QQ falls back to the title as the text when the description is empty, so a blank
            // description shares the title twice.
            sp.setText((TextUtils.isEmpty(presenter.event.description))?presenter.event.title:presenter.event.description);
            if (presenter.event.images != null && presenter.event.images.size() > 0 && !TextUtils.isEmpty(presenter.event.images.get(0)) )
                sp.setImageUrl(AppUtils.getApp().getConfig().imageBaseUrl + presenter.event.images.get(0));
            sp.setTitleUrl(AppUtils.getApp().getConfig().shareBaseUrl + presenter.event.id);
        } else if (map.get("ItemText").equals("QQ空间")) {
            wechatFriends = ShareSDK.getPlatform(QZone.NAME);
            sp.setTitle(presenter.event.title);
            sp.setTitleUrl(AppUtils.getApp().getConfig().shareBaseUrl + presenter.event.id);
            sp.setText((TextUtils.isEmpty(presenter.event.description))?presenter.event.title:presenter.event.description);
            if (presenter.event.images != null && presenter.event.images.size() > 0 && !TextUtils.isEmpty(presenter.event.images.get(0)) )
                sp.setImageUrl(AppUtils.getApp().getConfig().imageBaseUrl + presenter.event.images.get(0));
            // QZone also gets a site name and a site URL equal to the share link.
            sp.setSite("必邻");
            sp.setSiteUrl(AppUtils.getApp().getConfig().shareBaseUrl + presenter.event.id);
        }else if (map.get("ItemText").equals("必邻")) {
            presenter.inviteFriends();
            return;
        } else {
            // An unmatched label reaches shareTo with a null platform and params with nothing set.
            wechatFriends = null;
        }

        presenter.shareTo(wechatFriends, sp);
    }

    final EventInfoPresenter presenter;
}
