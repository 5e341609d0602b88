/*
 * Loads a group find's reports page by page on the shared thread pool and collects them in
 * `reports`. Each `load` queues a `ReportLoadTask`, and the task reports back on the main thread
 * to the listener.
 */
package com.belrenia.bealinks.groupfind.report;

import com.belrenia.bealinks.bean.groupFind.GroupFindReportInfo;
import com.belrenia.bealinks.ui2.NearbyBase;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.net.groupfind.GroupFindReportsRequest;

import java.util.ArrayList;
import java.util.List;

public class GroupFindReportLoader extends NearbyBase {
    ReportListener listener;
    GroupFindReportsRequest api;

    /**
     * Holds every page loaded so far. Its size is the offset for the next page. It is cleared on
     * the pool thread and appended to on the main thread.
     */
    List<GroupFindReportInfo> reports = new ArrayList<GroupFindReportInfo>();

    public GroupFindReportLoader(String groupFindId, ReportListener listener) {
        this.listener = listener;
        this.api = new GroupFindReportsRequest(groupFindId);
    }

    public interface ReportListener {
        /**
         * `reload` is true when the list was just cleared and this is its first page.
         */
        void onSuccess(List<GroupFindReportInfo> reports, boolean reload);

        void onFailure();
    }

    public void load(boolean reload) {
        ThreadPoolHolder.getDefaultPool().execute(new ReportLoadTask(this, reload));
    }
}
