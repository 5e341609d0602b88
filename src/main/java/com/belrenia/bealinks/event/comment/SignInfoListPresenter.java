/*
 * Keeps the sign-in records loaded for one target id and loads more of them on the default thread
 * pool. loadSignInfo queues a LoadSignInfoTask, which reads from the EventSignInfoRequest built in
 * the constructor. That task then posts back to update signInfos and to call the SignInfoCallback.
 */
package com.belrenia.bealinks.event.comment;

import com.belrenia.bealinks.bean.event.SignInfoBean;
import com.belrenia.bealinks.ui2.NearbyBase;
import com.belrenia.bealinks.h.event.EventSignInfoRequest;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SignInfoListPresenter extends NearbyBase {
	private BaseActivity activity;
	EventSignInfoRequest dataSource;
	/**
	 * Changed on the main thread by SignInfoAddedTask; its size is the offset for the next load
	 * that is not a refresh.
	 */
	List<SignInfoBean> signInfos = new ArrayList<SignInfoBean>();
	SignInfoCallback callback;
	private String targetId;
	public SignInfoListPresenter(
			BaseActivity ac, 
			final String targetId, 
			SignInfoCallback cb) {
		this.targetId = targetId;
		activity = ac;
		callback = cb;
		dataSource = new EventSignInfoRequest(targetId);
	}
	
	public void loadSignInfo(boolean refresh) {
		ThreadPoolHolder.getDefaultPool().execute(new LoadSignInfoTask(this, refresh));
	}
	
	
	/**
	 * onLoadFailed follows only an exception; a successful load calls onSignInfosLoaded with the
	 * whole accumulated list.
	 */
	public static interface SignInfoCallback {
		void onSignInfosLoaded(List<SignInfoBean> sinfo);
		void onLoadFailed();
	}
	
}
