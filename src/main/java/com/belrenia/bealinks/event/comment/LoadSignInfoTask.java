package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.SignInfoBean;
import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

/**
 * Fetches sign-in records on a worker thread; the offset is the current list size unless
 * refreshing.
 */
class LoadSignInfoTask implements Runnable {
	final SignInfoListPresenter owner;
	final boolean refresh;
	LoadSignInfoTask(final SignInfoListPresenter owner, final boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}
	@Override
	public void run() {
		try {
			// A refresh clears the list on the main thread, in SignInfoAddedTask; a failed refresh
			// keeps the rows shown.
			// Offset example: 20 loaded records request starting at 20.
			List<SignInfoBean> list = (List<SignInfoBean>) owner.dataSource.requestCached(refresh ? 0 : owner.signInfos.size(), refresh);
			AppUtils.runOnMainThread(new SignInfoAddedTask(this, list));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.runOnMainThread(new LoadSignInfoFailedTask(this));
		}
	}
}
