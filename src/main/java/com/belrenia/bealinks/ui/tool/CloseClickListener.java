/*
 * Closes SingleImagePreviewActivity when its image is tapped.
 */
package com.belrenia.bealinks.ui.tool;

import android.view.View;

import com.belrenia.bealinks.R;

class CloseClickListener implements View.OnClickListener {
    final SingleImagePreviewActivity activity;

    CloseClickListener(SingleImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish: no enter animation, and alpha_scale_out for the closing
        // screen.
        activity.overridePendingTransition(0,
                R.anim.alpha_scale_out);
    }
}
