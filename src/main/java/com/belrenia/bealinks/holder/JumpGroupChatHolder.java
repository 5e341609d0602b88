/*
 * Shows a join-group-chat entry for an event and forwards taps on it to a listener. bindData hides
 * the whole root layout unless the event has a chat room with a non-empty jid and is_attended
 * equals 1.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 加入会话
 */
public class JumpGroupChatHolder extends BaseViewHolder<EventBean> {

    @ViewInject(R.id.ll_root_view)
    private LinearLayout rootLayout;

    /**
     * Public, and also settable through setListener; the click handler calls it directly.
     */
    public OnJumpGroupChatListener listener;

    public interface OnJumpGroupChatListener {
        void onJumpGroupChat();
    }


    public JumpGroupChatHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_jump_event_group_chat, root, false);
        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    protected void bindData(EventBean bean) {
        // Any single failed check hides the row, including a null bean. The null checks come
        // first, so later fields are read only on non-null objects.
        if (bean == null || bean.mucRoom == null || bean.is_attended != 1 || TextUtils.isEmpty(bean.mucRoom.getJid())) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

    }


    @OnClick(R.id.tv_to_jump_group)
    public void jumpGroupChat(View view) {
        listener.onJumpGroupChat();
    }

    public void setListener(OnJumpGroupChatListener listener) {
        this.listener = listener;
    }
}
