/*
 * Closes the flash screen on click and undoes its screen brightness and keep-screen-on settings
 * through the activity's lantern.
 */
package app.flashlight.listeners;

import android.view.View;

import nikhil.flashlight.FlashScreenActivity;

public class DismissSplashListener implements View.OnClickListener {

    final public FlashScreenActivity activity;

    public DismissSplashListener(FlashScreenActivity act) {
        activity = act;
    }

    @Override
    public void onClick(final View v) {
        // finish() only schedules the activity's end, so the lantern calls after it still run.
        activity.finish();
        activity.lantern.setScreenBrightness(false);
        activity.lantern.setKeepScreenOn(false);
    }
}
