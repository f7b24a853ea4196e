/*
 * Opens the system share sheet on click with a plain-text message promoting the app.
 */
package app.flashlight.listeners;

import android.content.Intent;
import android.view.View;

import nikhil.flashlight.SettingsActivity;

public final class ShareAppListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShareAppListener(final SettingsActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The message and store link travel as EXTRA_TEXT, the field that text receivers read.
        intent.putExtra(Intent.EXTRA_TEXT, "Get Flashlight App with Newest & Incredible Features,Download Flashlight:= https://play.google.com/store/apps/details?id=com.example.flashlight");
        // The text/plain type lets any app that accepts plain text be offered as a target;
        // startActivity throws if none exists.
        intent.setType("text/plain");
        activity.startActivity(intent);
    }
}
