/*
 * Abstract screen type with no body that joins BaseActivity with five callback interfaces, four
 * holder listeners and ChatListener, leaving their methods to concrete subclasses.
 */
package com.belrenia.bealinks.ui.base;

import com.belrenia.bealinks.holder.GroupFindBeaconNoticeHolder;
import com.belrenia.bealinks.holder.GroupFindPublisherHolder;
import com.belrenia.bealinks.holder.JoinerInfoHolder;
import com.belrenia.bealinks.holder.TrajectoryHolder;
import com.belrenia.bealinks.listener.callback.ChatListener;

public abstract class BaseGroupFindInfoActivity extends BaseActivity implements
		GroupFindBeaconNoticeHolder.NoticeListener, TrajectoryHolder.TrajectoryListener,
		JoinerInfoHolder.JoinerListener, GroupFindPublisherHolder.FavouriteListener,
		ChatListener {
	
}
