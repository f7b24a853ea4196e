/*
 * Starts fast strobing on click while the flash is on, blinking the lantern every 300
 * milliseconds.
 */
package app.flashlight.listeners;

import android.view.View;

import java.util.concurrent.TimeUnit;

import nikhil.flashlight.MainActivity;

public final class StrobeSpeedListener implements View.OnClickListener {

    public final MainActivity activity;

    public StrobeSpeedListener(final MainActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.flashOn) {
            activity.lantern.setBlinking(true);
            // The interval is fixed and is not saved to the blink mode preference.
            activity.lantern.setBlinkInterval(300L, TimeUnit.MILLISECONDS);
        }
    }
}
