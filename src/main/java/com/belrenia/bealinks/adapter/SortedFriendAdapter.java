/*
 * Shows a friend list of SortModel entries in the order given, with a letter header above the
 * first row for each initial. A section number is the character code of a name's first letter.
 * getSectionForPosition yields it for a row, and getPositionForSection scans for the first row
 * whose uppercased first letter matches it. getView shows the header only on that row. Avatars
 * come from fixed drawables for reserved user ids and otherwise from ImageLoadHelper; only the
 * 10001 row shows an unread badge.
 */
package com.belrenia.bealinks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.sortlist.SortModel;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.ViewHelper;

import java.util.List;

public class SortedFriendAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel<Friend>> sections;
	private Context context;

	public SortedFriendAdapter(Context context, List<SortModel<Friend>> items) {
		this.context = context;
		this.sections = items;
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position itself, not the SortModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled; a new row is inflated only when no convertView is given.
			convertView = LayoutInflater.from(context).inflate(R.layout.row_sort_friend, parent, false);
		}
		TextView tvCategoryTitle = (TextView) ViewHelper.findViewCached(convertView, R.id.catagory_title);
		ImageView avatarImg = (ImageView) ViewHelper.findViewCached(convertView, R.id.avatar_img);
		TextView nickNameTv = (TextView) ViewHelper.findViewCached(convertView, R.id.nick_name_tv);
		TextView desTv = (TextView) ViewHelper.findViewCached(convertView, R.id.des_tv);

		TextView tvMsgUnReadNum = (TextView) ViewHelper.findViewCached(convertView, R.id.tv_msg_un_read_num);

		int section = getSectionForPosition(position);

		// Example: for the names Anna, Alex and Bob, both A rows give section 65 and
		// getPositionForSection(65) returns 0, so only row 0 and Bob's row 2 show a header. A null
		// name gives -1, which matches no row, so that row has no header.
		if (position == getPositionForSection(section)) {
			tvCategoryTitle.setVisibility(View.VISIBLE);
			tvCategoryTitle.setText(sections.get(position).getName());
		} else {
			tvCategoryTitle.setVisibility(View.GONE);
		}
		AppLogger.debug("分类：" + section + " : " + getPositionForSection(section));
		Friend friend = sections.get(position).getData();

		// Rows with a non-zero room flag take the avatar of getRoomCreateUserId, or the default
		// image when that id is empty.
		if (friend.getRoomFlag() == 0) {
			if (friend.getUserId().equals("8888")) {
				// 系统消息
				avatarImg.setImageResource(R.drawable.im_notice);
			} else if (friend.getUserId().equals("10001")) {
				// 新朋友
				avatarImg.setImageResource(R.drawable.im_new_friends);
			} else if (friend.getUserId().equals("10009")) {
				// 群组小秘书
				avatarImg.setImageResource(R.drawable.im_group_chat_room);
			} else if (friend.getUserId().equals("10010")) {
				// 我的设备
				avatarImg.setImageResource(R.drawable.im_my_device);
			} else {
				// The default is set first so a recycled row does not keep an old avatar while the
				// image loads.
				avatarImg.setImageResource(R.drawable.avatar_normal);
				ImageLoadHelper.getInstance().displayImage(friend.getUserId(), avatarImg, true);
			}
		} else {
			if (TextUtils.isEmpty(friend.getRoomCreateUserId())) {
				avatarImg.setImageResource(R.drawable.avatar_normal);
			} else {
				avatarImg.setImageResource(R.drawable.avatar_normal);
				ImageLoadHelper.getInstance().displayImage(friend.getRoomCreateUserId(), avatarImg, true);
			}
		}

		// The badge is hidden by default so a recycled row cannot keep it; only the 10001 row may
		// show it again.
		tvMsgUnReadNum.setVisibility(View.GONE);
		if (friend.getUserId() != null && friend.getUserId().equals("10001")) {
			showUnreadCount(tvMsgUnReadNum, friend.getUnReadNum());
		}

		String remarkName = friend.getRemarkName();
		// A non-empty remark name wins over the nickname.
		String nickName = TextUtils.isEmpty(remarkName) ? friend.getNickName() : remarkName;
		nickNameTv.setText(nickName);
		desTv.setText(friend.getDescription());

		return convertView;
	}

	/**
	 * 设置未读消息
	 */
	private void showUnreadCount(TextView tvMsgUnreadNum, int unReadCount) {
		if (unReadCount > 0) {
			tvMsgUnreadNum.setVisibility(View.VISIBLE);
			String unReadCountStr = null;
			// Counts of 99 or more show 99+, so 120 shows 99+ and 5 shows 5; zero or a negative
			// count hides the badge.
			if (unReadCount >= 99) {
				unReadCountStr = "99+";
			} else {
				unReadCountStr = "" + unReadCount;
			}
			tvMsgUnreadNum.setText(unReadCountStr);
		} else {
			tvMsgUnreadNum.setVisibility(View.GONE);
		}

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return sections.get(position).getName() == null ? -1 : (int) sections.get(position).getName().charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String name = sections.get(i).getName();
			if (name == null) {
				continue;
			}
			char firstChar = name.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

}
