/*
 * Builds the swipe menu for conversation rows: a single delete item whose colour, width and title
 * style are set in create.
 */
package com.belrenia.bealinks.ui.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

/**
 * The swipe menu of a conversation row: one delete button, which MessageMenuListener handles as
 * menu index 0.
 */
class MessageMenuCreator implements SwipeMenuCreator {
    final MessageFragment fragment;

    MessageMenuCreator(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(menu.getContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // The width is given in dp and converted to pixels through AppUtils.dpToPx.
        deleteItem.setWidth(AppUtils.dpToPx(90));
        deleteItem.setTitle(R.string.chat_menu_delete);
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        // Being the only item added, it sits at index 0 of the menu.
        menu.addMenuItem(deleteItem);
    }
}
