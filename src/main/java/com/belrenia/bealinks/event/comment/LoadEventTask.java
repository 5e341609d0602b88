/*
 * Worker-thread entry point that loadEvent submits to the default pool. It only forwards its id to
 * fetchEvent.
 */
package com.belrenia.bealinks.event.comment;

class LoadEventTask implements Runnable {
    final GroupFindEventController controller;
    final String eventId;

    LoadEventTask(GroupFindEventController controller, String eventId) {this.controller=controller;this.eventId=eventId; }

    @Override
    public void run() {
        controller.fetchEvent(eventId);
    }
}
