/*
 * Moves fetchEvent onto a pool thread; loadEventById queues it after storing the id and showing
 * the progress dialog.
 */
package com.belrenia.bealinks.event.comment;

class EventLoadTask implements Runnable {
    final EventInfoPresenter owner;
    final String eventId;

    EventLoadTask(EventInfoPresenter presenter, String s) {
        owner = presenter;
        eventId = s;
    }

    @Override
    public void run() {
        owner.fetchEvent(eventId);
    }
}
