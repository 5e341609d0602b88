/*
 * Turns a tap in the share grid into a share. It reads the tapped row's ItemText and closes the
 * share dialog. For the two WeChat entries it checks that the WeChat package is installed before
 * building webpage params, while QQ and QZone build their params without that check. Title, text,
 * first image and link come from the controller's event and the app config and go to outer.share,
 * but the in-app entry calls inviteContacts instead.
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

class SharePlatformItemClickListener implements AdapterView.OnItemClickListener {
	final GroupFindEventController outer;
	SharePlatformItemClickListener(final GroupFindEventController outer) {
		this.outer = outer;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each grid row is a map, and only its ItemText key is read.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> item = (HashMap<String, Object>) parent
				.getItemAtPosition(position);
		Platform platform = null;
		Platform.ShareParams shareParams = new Platform.ShareParams();
		// Closed before any branch, so the dialog is gone even when WeChat turns out to be
		// missing.
		outer.shareDialog.dismiss();
		int shareType;
		if (item.get("ItemText").equals("微信好友")) {
			if(!outer.isAppInstalled(outer.activity, "com.tencent.mm")) {
				outer.showWechatMissing();
				return;
			} else {
				platform = ShareSDK.getPlatform(Wechat.NAME);
				shareType = Platform.SHARE_WEBPAGE;
				shareParams.setShareType(shareType);
				shareParams.setTitle(outer.event.title);
				shareParams.setText(outer.event.description);
				// An image URL is added only when the first image path is non-empty, and it is the
				// configured prefix followed by that path, so path a.jpg gives prefix + a.jpg.
				if (outer.event.images != null
						&& outer.event.images.size() > 0
						&& !TextUtils.isEmpty(outer.event.images.get(0)))
					shareParams
							.setImageUrl(AppUtils.getApp().getConfig().imageUrlPrefix
									+ outer.event.images.get(0));
				// The link is the share URL prefix followed by the event id.
				shareParams.setUrl(AppUtils.getApp()
						.getConfig().eventShareUrl + outer.event.id);
			}
		} else if (item.get("ItemText").equals("微信朋友圈")) {
			if(!outer.isAppInstalled(outer.activity, "com.tencent.mm")){
				outer.showWechatMissing();
				return;
			}else {
				platform = ShareSDK.getPlatform(WechatMoments.NAME);
				shareType = Platform.SHARE_WEBPAGE;
				shareParams.setShareType(shareType);
				shareParams.setTitle(outer.event.title);
				shareParams.setText(outer.event.description);
				if (outer.event.images != null
						&& outer.event.images.size() > 0
						&& !TextUtils.isEmpty(outer.event.images.get(0)))
					shareParams
							.setImageUrl(AppUtils.getApp().getConfig().imageUrlPrefix
									+ outer.event.images.get(0));
				shareParams.setUrl(AppUtils.getApp().getConfig().eventShareUrl
						+ outer.event.id);
			}
		} else if (item.get("ItemText").equals("QQ")) {
			platform = ShareSDK.getPlatform(QQ.NAME);
			shareParams.setTitle(outer.event.title);
			// QQ falls back to the title when the description is empty.
			shareParams.setText(TextUtils.isEmpty(outer.event.description) ? outer.event.title
					: outer.event.description);
			if (outer.event.images != null && outer.event.images.size() > 0
					&& !TextUtils.isEmpty(outer.event.images.get(0)))
				shareParams.setImageUrl(AppUtils.getApp().getConfig().imageUrlPrefix
						+ outer.event.images.get(0));
			// QQ takes the link as a title URL rather than a webpage URL.
			shareParams.setTitleUrl(AppUtils.getApp().getConfig().eventShareUrl + outer.event.id);
		} else if (item.get("ItemText").equals("QQ空间")) {
			platform = ShareSDK.getPlatform(QZone.NAME);
			shareParams.setTitle(outer.event.title);
			// QZone builds its title link from its own URL prefix but uses the plain share prefix
			// for the site link.
			shareParams.setTitleUrl(AppUtils.getApp()
					.getConfig().qzoneShareUrl + outer.event.id);
			shareParams.setText(TextUtils.isEmpty(outer.event.description) ? outer.event.title
					: outer.event.description);
			if (outer.event.images != null && outer.event.images.size() > 0
					&& !TextUtils.isEmpty(outer.event.images.get(0)))
				shareParams.setImageUrl(AppUtils.getApp().getConfig().imageUrlPrefix
						+ outer.event.images.get(0));
			shareParams.setSite("必邻");
			shareParams.setSiteUrl(AppUtils.getApp().getConfig().eventShareUrl
					+ outer.event.id);
		} else if (item.get("ItemText").equals("必邻")) {
			// This entry returns before share is reached.
			outer.inviteContacts();
			return;
		}
		// An ItemText matching no branch arrives here with a null platform and empty params.
		outer.share(platform, shareParams);
	}
}
