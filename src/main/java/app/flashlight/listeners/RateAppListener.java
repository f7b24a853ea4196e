/*
 * Shows a rating dialog from the settings screen on each click.
 */
package app.flashlight.listeners;

import android.view.View;

import app.flashlight.listeners.rating.RatingDialog;

import nikhil.flashlight.SettingsActivity;

public final class RateAppListener implements View.OnClickListener{

    public final SettingsActivity activity;

    public RateAppListener(final SettingsActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built per click and shown with the activity's context field.
        RatingDialog ratedialog = new RatingDialog();
        ratedialog.show(activity.context);
    }
}
