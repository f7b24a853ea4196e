/*
 * Toggles the stored automatic-switch preference when its settings control is clicked, keeping the
 * switch widget and the saved boolean in step.
 */
package app.flashlight.listeners;

import android.content.SharedPreferences;
import android.view.View;

import nikhil.flashlight.SettingsActivity;

public final class AutoSwitchListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final SharedPreferences.Editor editor;

    public AutoSwitchListener(final SettingsActivity act, final SharedPreferences.Editor edit){
        activity = act;
        editor = edit;
    }

    @Override
    public void onClick(View v) {
        // The new state is the inverse of the saved value, not of the widget, so with a missing
        // key reading as false the first click turns it on.
        activity.automaticSwitch.setChecked(!activity.automaticPrefs.getBoolean("isAutomaticSwitchOn", false));
        // Saving the widget's state makes the stored value and the switch agree after the click.
        editor.putBoolean("isAutomaticSwitchOn", activity.automaticSwitch.isChecked());
        editor.apply();
    }
}
