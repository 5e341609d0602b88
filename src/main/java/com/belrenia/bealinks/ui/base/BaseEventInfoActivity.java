/*
 * Abstract screen type with no body of its own. It joins BaseActivity with seven callback
 * interfaces, the six event holder listeners and ChatListener, so each concrete subclass must
 * implement all their methods.
 */
package com.belrenia.bealinks.ui.base;

import com.belrenia.bealinks.holder.EventApplyInfoHolder;
import com.belrenia.bealinks.holder.EventCommentInfoHolder;
import com.belrenia.bealinks.holder.EventInfoHolder;
import com.belrenia.bealinks.holder.JumpGroupChatHolder;
import com.belrenia.bealinks.holder.SeeBeaconsHolder;
import com.belrenia.bealinks.holder.SignInfoHolder;
import com.belrenia.bealinks.listener.callback.ChatListener;

public abstract class BaseEventInfoActivity extends BaseActivity implements
		EventApplyInfoHolder.OnApplyInfoListener, SeeBeaconsHolder.OnSeeBeaconsListener,
		EventCommentInfoHolder.OnCommentInfoListener, EventInfoHolder.OnEventInfoListener,
		JumpGroupChatHolder.OnJumpGroupChatListener, SignInfoHolder.SignInfoListener,
		ChatListener {
	
}
