package com.belrenia.bealinks.ui.event;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrenia.bealinks.ui.groupFind.GroupSearchEventActivity;

/**
 * Keeps the description of the event being written in step with the description box, on the
 * event and the group-find publish screens alike; the text is kept as typed.
 */
public class DescribeTextWatcher implements TextWatcher {
    private AddEventActivity eventActivity;
    private GroupSearchEventActivity groupFindActivity;

    /**
     * Each constructor sets exactly one of the two screens. The group-find one is public because
     * that screen lives in another package.
     */
    DescribeTextWatcher(AddEventActivity activity) {
        this.eventActivity = activity;
    }

    public DescribeTextWatcher(GroupSearchEventActivity activity) {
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
        // eventActivity is checked first; otherwise the group-find screen is assumed to be set.
        if (eventActivity != null) {
            // Passed untrimmed, unlike the title in EventTextWatcher.
            eventActivity.presenter.setDescription(s.toString());
        } else {
            groupFindActivity.presenter.setEventDescription(s.toString());
        }
    }
}
