/*
 * Flips the stored shake-switch preference on click by setting the settings switch to the opposite
 * of the saved value and then saving the switch's state.
 */
package app.flashlight.listeners;

import android.content.SharedPreferences;
import android.view.View;

import nikhil.flashlight.SettingsActivity;

public class ShakeSwitchListener implements View.OnClickListener{

    final public SettingsActivity activity;
    final public SharedPreferences.Editor editor;

    public ShakeSwitchListener(SettingsActivity activity, SharedPreferences.Editor editor){
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(final View v) {

        // The saved value, defaulting to false, decides the new state, so a missing key means the
        // first click turns shaking on.
        if(activity.shakePrefs.getBoolean("isShakeSwitchOn",false)){
            activity.shakeSwitch.setChecked(false);
        }else{
            activity.shakeSwitch.setChecked(true);
        }

        // Writing the widget's state keeps the switch and the preference equal after each click.
        editor.putBoolean("isShakeSwitchOn",activity.shakeSwitch.isChecked());
        editor.apply();
    }
}
