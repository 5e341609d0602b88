/*
 * Shows event comments with EventCommentHolder rows; taps fall through to the empty base hook, so
 * selecting a comment has no effect.
 */
package com.belrenia.bealinks.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.bean.event.EventCommentDetails;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.EventCommentHolder;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<EventCommentDetails> {

	public CommentAdapter(AbsListView listView, List<EventCommentDetails> items) {
		super(listView, items);
	}

	@Override
	protected void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		super.onItemSelected(parent, view, position, id);
	}

	@Override
	protected BaseViewHolder<EventCommentDetails> createViewHolder(int position, ViewGroup parent) {
		// Each new row gets its own holder, built against the parent list.
		return new EventCommentHolder(parent);
	}

}
