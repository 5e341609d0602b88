/*
 * Click handler for one category button: sets the event type, copies the matching classify id and
 * notifies the callback.
 */
package com.belrenia.bealinks.event.comment;

import android.view.View;

import com.belrenia.bealinks.bean.ClassifyBean;

class CategoryClickListener implements View.OnClickListener {
    CategoryClickListener(EventEditPresenter owner, String type) {
        this.owner = owner;
        this.type = type;
    }

    final EventEditPresenter owner;

    final String type;

    @Override
    public void onClick(View v) {
        owner.event.type = type;

        for (ClassifyBean c : owner.classifies) {
            if (type != null && type.equals(c.name)) {
                // The first ClassifyBean whose name equals type wins; its id must parse as an int
                // or parseInt throws.
                owner.event.classify_id = Integer.parseInt(c.id);

                break;
            }
        }

        owner.callback.onTypeChanged(type);
    }
}
