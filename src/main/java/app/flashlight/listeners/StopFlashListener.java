/*
 * Returns a lit flash from blinking to steady light on click and resets the stored blink mode to
 * 0; clicks while the flash is off do nothing.
 */
package app.flashlight.listeners;

import android.content.SharedPreferences;
import android.view.View;

import nikhil.flashlight.MainActivity;

public final class StopFlashListener implements View.OnClickListener{
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;

    public StopFlashListener(final MainActivity act, final SharedPreferences.Editor edit){
        activity = act;
        editor = edit;
    }

    @Override
    public void onClick(View v) {
        if (activity.flashOn) {
            activity.stopBlinking();
            // Turning the torch on after stopping the blink makes it end lit rather than in
            // whatever state the blink left it.
            activity.turnOnFlash();
            // Mode 0 is the value the blink and toggle listeners treat as steady light.
            editor.putInt("isFlashBlinkOnSpf", 0);
            editor.apply();
        }
    }
}
