/*
 * Makes the lantern observe its held activity's lifecycle; that activity must still be held and be
 * a LifecycleOwner.
 */
package nikhil.flashlight;

import androidx.lifecycle.LifecycleOwner;

import github.nisrulz.lantern.Lantern;

/**
 * Ties a lantern to its activity's lifecycle, so that Lantern.cleanup() runs when it is destroyed.
 */
final class LanternRegistry {

    private LanternRegistry() {
    }

    static void register(Lantern lantern) {
        ((LifecycleOwner) lantern.activityRef.get()).getLifecycle().addObserver(lantern);
    }
}
