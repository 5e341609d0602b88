/*
 * Drop-down popup menu with three entries, each of which dismisses the popup and then reports to
 * an OnEventMenuListener. The constructor inflates the layout and sets it as the content. It then
 * configures size, focus and outside touches, and last lets xUtils bind the @OnClick method to the
 * entries in that view. showPopupWindow toggles the menu below an anchor view.
 */
package com.belrenia.bealinks.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrenia.bealinks.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EventMenuPopupWindow extends PopupWindow {

	public interface OnEventMenuListener {
		void onFind();

		void onGameOver();

		void onDelete();
	}

	/**
	 * Must be non-null before an entry is tapped, because showMenuList calls it without a check.
	 */
	public OnEventMenuListener listener;

	public EventMenuPopupWindow(Activity context, OnEventMenuListener listener) {
		this.listener = listener;
		View view = View.inflate(context, R.layout.add_event_popup_dialog, null);
		setContentView(view);

		// 设置宽高
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);// 设置焦点获取事件
		setOutsideTouchable(true);// 设置给窗体外部可触摸
		update();
		// 设置点击外部的时候可以让PopupWindow消失
		setBackgroundDrawable(new ColorDrawable());

		// 设置动画效果
		setAnimationStyle(R.style.AnimationPreview);
		// Runs after setContentView on the same inflated view, so the three ids are found in this
		// layout.
		ViewUtils.inject(this, view);

	}

	@OnClick({ R.id.tv_event_find, R.id.tv_event_game_over, R.id.tv_event_delete })
	public void showMenuList(View view) {
		// Dismissing first closes the menu before the listener's action runs.
		dismiss();// 马上消失
		switch (view.getId()) {
		case R.id.tv_event_find:
			listener.onFind();
			break;

		case R.id.tv_event_game_over:
			listener.onGameOver();
			break;
		case R.id.tv_event_delete:
			listener.onDelete();
			break;

		default:
			break;
		}
	}

	public void showPopupWindow(View view) {
		if (!this.isShowing()) {
			// 以下拉的方式显示在指定控件下方
			this.showAsDropDown(view);
		} else {
			this.dismiss();
		}
	}
}
