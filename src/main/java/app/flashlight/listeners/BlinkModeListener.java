/*
 * Cycles the blink mode stored under isFlashBlinkOnSpf through 0, 1, 2, 3 and back to 0 on each
 * click while the flash is on, updating the button icon to match. Modes 1 to 3 are saved and then
 * handed to the activity's applyBlinkSettings(); mode 0 is saved and blinking is stopped instead.
 * Clicks while the flash is off change nothing.
 */
package app.flashlight.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;

import nikhil.flashlight.MainActivity;
import nikhil.flashlight.R;

public final class BlinkModeListener implements View.OnClickListener{
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;

    public BlinkModeListener(final MainActivity act, final SharedPreferences.Editor edit){
        activity = act;
        editor = edit;
    }

    @Override
    public void onClick(View v) {
        int blinkMode;

        // A missing key reads as 0, so the first click moves to mode 1 and shows the first icon.
        blinkMode = activity.blinkPrefs.getInt("isFlashBlinkOnSpf", 0);
        if (activity.flashOn) {
            if (blinkMode == 0) {
                activity.blinkButton.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.ic_one));
                editor.putInt("isFlashBlinkOnSpf", 1);
            } else if (blinkMode == 1) {
                activity.blinkButton.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.ic_two));
                editor.putInt("isFlashBlinkOnSpf", 2);
            } else if (blinkMode == 2) {
                activity.blinkButton.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.ic_three));
                editor.putInt("isFlashBlinkOnSpf", 3);
            }else {
                editor.putInt("isFlashBlinkOnSpf", 0);
                editor.apply();
                // Mode 0 is steady, which applyBlinkSettings() leaves alone, so the blink stops here.
                activity.stopBlinking();
                return;
            }
            // The new mode is saved before the activity applies the blink settings.
            editor.apply();
            activity.applyBlinkSettings();
        }
    }
}
