package com.belrenia.bealinks.ui.event;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrenia.bealinks.ui.groupFind.GroupSearchEventActivity;

/**
 * Keeps the title of the event being written in step with the title box, on the event and the
 * group-find publish screens alike; surrounding spaces are not kept.
 */
public class EventTextWatcher implements TextWatcher {
    private AddEventActivity eventActivity;
    private GroupSearchEventActivity groupFindActivity;

    /**
     * Each constructor sets exactly one screen. The group-find one is public because that screen
     * is in another package.
     */
    EventTextWatcher(AddEventActivity activity) {
        this.eventActivity = activity;
    }

    public EventTextWatcher(GroupSearchEventActivity activity) {
        this.groupFindActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the stored title is trimmed, e.g. "  Party " is stored as "Party"; the box keeps
        // what was typed.
        String title = s.toString().trim();
        if (eventActivity != null) {
            eventActivity.presenter.setTitle(title);
        } else {
            groupFindActivity.presenter.setEventTitle(title);
        }
    }
}
