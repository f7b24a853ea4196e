/*
 * Toggles the stored sound preference on click, keeping the settings switch and the saved value in
 * step.
 */
package app.flashlight.listeners;

import android.content.SharedPreferences;
import android.view.View;

import nikhil.flashlight.SettingsActivity;

public final class SoundSwitchListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final SharedPreferences.Editor editor;

    public SoundSwitchListener(final SettingsActivity act, final SharedPreferences.Editor edit){
        activity = act;
        editor = edit;
    }

    @Override
    public void onClick(View v) {
        // Unlike the automatic and shake switches, a missing key reads as true here, so the first
        // click turns sound off.
        activity.soundSwitch.setChecked(!activity.soundPrefs.getBoolean("isSoundSwitchOn", true));
        editor.putBoolean("isSoundSwitchOn", activity.soundSwitch.isChecked());
        editor.apply();
    }
}
