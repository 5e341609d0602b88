/*
 * Plays a beacon action on the main thread by asking the service to play the action content. The
 * key is the uuid plus major and minor joined as strings, so majors "10" and minor "5" give "105".
 */
package com.belrenia.bealinks.beacon;

class BeaconActionRunnable implements Runnable {
    final BeaconActionSender sender;

    BeaconActionRunnable(BeaconActionSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.service.playMusic(sender.uuid, sender.major + sender.minor,
                sender.action.getActionContent());
    }

}
