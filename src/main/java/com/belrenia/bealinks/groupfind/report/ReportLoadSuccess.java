/*
 * Runs on the main thread after a page loads. It appends the page to the loader's list first, then
 * passes the page and the refresh flag to the listener.
 */
package com.belrenia.bealinks.groupfind.report;

import java.util.List;

class ReportLoadSuccess implements Runnable {
    final ReportLoadTask task;
    final List reports;

    ReportLoadSuccess(ReportLoadTask task, List reports) {
        this.task = task;
        this.reports = reports;
    }

    @Override
    public void run() {
        // A null page leaves the list unchanged, but it is still passed to `onSuccess`.
        if (task.loader.reports != null && reports != null) {
            task.loader.reports.addAll(reports);
        }
        if (task.loader.listener != null) {
            task.loader.listener.onSuccess(reports, task.refresh);
        }
    }
}
