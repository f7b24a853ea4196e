/*
 * Turns the flash fully off on behalf of a FlashOffReceiver, reaching the main activity through
 * the receiver.
 */
package app.flashlight.listeners;

import nikhil.flashlight.MainActivity;

public final class ReceiverRunnable implements Runnable {

    public final MainActivity.FlashOffReceiver receiver;

    public ReceiverRunnable(final MainActivity.FlashOffReceiver rec){
        receiver = rec;
    }

    @Override
    public final void run() {
        // Both steps go through receiver.activity, so the receiver must hold its activity when
        // this runs.
        receiver.activity.stopBlinking();
        receiver.activity.turnOffFlash();
    }
}
