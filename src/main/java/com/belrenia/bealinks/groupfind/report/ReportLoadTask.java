/*
 * Fetches one page of reports off the main thread and posts either a success or a failure runnable
 * back to the main thread.
 */
package com.belrenia.bealinks.groupfind.report;

import com.belrenia.bealinks.util.AppUtils;

import java.util.List;

class ReportLoadTask implements Runnable {
    final GroupFindReportLoader loader;
    final boolean refresh;

    ReportLoadTask(GroupFindReportLoader loader, boolean refresh) {
        this.loader = loader;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        try {
            if (refresh) {
                loader.reports.clear();
            }
            // A refresh starts at offset 0. Otherwise the offset is the count already held: with
            // 20 reports loaded, the next request skips 20.
            int skip = refresh ? 0 : loader.reports.size();
            List report = (List) loader.api.requestCached(skip, refresh);
            AppUtils.runOnMainThread(new ReportLoadSuccess(this, report));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnMainThread(new ReportLoadFailure(this));
        }
    }
}
