/*
 * Runs on the main thread and passes the loader's contacts list to its listener.
 */
package com.belrenia.bealinks.ui2;

class ContactNotifyTask implements Runnable {

    final ContactMatchTask owner;

    ContactNotifyTask(ContactMatchTask owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.listener.onContactsLoaded(owner.owner.contacts);
    }
}
