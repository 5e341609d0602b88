/*
 * Withdraws one attendee from an event with a DELETE to applyQuitUrl + eventId + "/attendees/" +
 * attendeeId; event 5 and attendee 12 give applyQuitUrl + "5/attendees/12".
 */
package com.belrenia.bealinks.h.event;

import com.belrenia.bealinks.http.CachedListRequest;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class EventQuitRequest extends CachedListRequest<String> {

    private String eventId;
    private String attendeeId;

    public EventQuitRequest(String eventId, String attendeeId) {
        this.eventId = eventId;
        this.attendeeId = attendeeId;
    }

    @Override
    protected String getUrl() {
        // Builds the same address a second time only to write it to the debug log before it is
        // returned.
        AppLogger.debug("applyQuit=" + AppUtils.getApp().getConfig().applyQuitUrl + eventId + "/attendees/" + attendeeId);

        return AppUtils.getApp().getConfig().applyQuitUrl +
                eventId + "/attendees/" + attendeeId;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }

}
