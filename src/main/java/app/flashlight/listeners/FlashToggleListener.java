/*
 * Toggles the torch on click, recording the state in the activity's flashOn flag and resuming a
 * saved blink mode when turning on. Turning off also stops blinking and shows the main
 * interstitial if one has loaded.
 */
package app.flashlight.listeners;

import android.view.View;

import nikhil.flashlight.MainActivity;

public final class FlashToggleListener implements View.OnClickListener {

    public final MainActivity activity;

    public FlashToggleListener(final MainActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        int blinkMode;

        blinkMode = activity.blinkPrefs.getInt("isFlashBlinkOnSpf", 0);
        if (!activity.flashOn) {
            activity.turnOnFlash();
            activity.flashOn = true;

            // A stored mode of 0 means steady light; any other value restarts blinking.
            if (blinkMode != 0) {
                activity.applyBlinkSettings();
            }
        } else {
            if (activity.flashOn) {
                activity.turnOffFlash();
                activity.flashOn = false;

                activity.stopBlinking();
                // isLoaded() guards show(), so an ad that has not loaded is skipped without error.
                if (activity.mainInterstitial.isLoaded()) {
                    activity.mainInterstitial.show();
                }
            }
        }
    }
}
