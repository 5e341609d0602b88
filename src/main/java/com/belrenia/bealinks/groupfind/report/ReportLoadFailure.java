/*
 * Runs on the main thread to tell the loader's listener, if one is set, that a report load failed.
 */
package com.belrenia.bealinks.groupfind.report;

class ReportLoadFailure implements Runnable {
    final ReportLoadTask task;

    ReportLoadFailure(ReportLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.loader.listener != null) {
            task.loader.listener.onFailure();
        }
    }
}
