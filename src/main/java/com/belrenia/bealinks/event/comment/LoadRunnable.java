/*
 * Calls loadClassifies on the edit presenter when run, on whatever thread executes it.
 */
package com.belrenia.bealinks.event.comment;

class LoadRunnable implements Runnable {

    LoadRunnable(EventEditPresenter owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadClassifies();
    }

    final EventEditPresenter owner;
}
