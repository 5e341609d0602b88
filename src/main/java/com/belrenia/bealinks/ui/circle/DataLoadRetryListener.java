/*
 * When the data load view asks for a retry, it simply calls BasicInfoActivity.loadData again,
 * without resetting any state first.
 */
package com.belrenia.bealinks.ui.circle;

import com.belrenia.bealinks.view.DataLoadView;

/**
 * 描述: 数据加载重试监听器
 */
class DataLoadRetryListener implements DataLoadView.RetryListener {
    final BasicInfoActivity activity;

    DataLoadRetryListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadData();
    }
}
