/*
 * Adapts the event list activity to LoadingPager: both content view creation and data loading are
 * delegated to the activity, while the base class decides when each is called.
 */
package com.belrenia.bealinks.ui.event;

import android.content.Context;
import android.view.View;

import com.belrenia.bealinks.ui.loading.LoadingPager;

class EventListLoadingPager extends LoadingPager {
    final EventListActivity activity;

    EventListLoadingPager(EventListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected View createContentView() {
        return activity.createItemView();
    }

    @Override
    protected LoadedResult loadData() {
        return activity.loadData();
    }
}
