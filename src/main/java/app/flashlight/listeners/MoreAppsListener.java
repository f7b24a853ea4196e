/*
 * A click listener that keeps the SettingsActivity it was built with and starts each store intent
 * from it, so every click opens a fresh store screen above the settings.
 */
package app.flashlight.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nikhil.flashlight.SettingsActivity;

public final class MoreAppsListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public MoreAppsListener(final SettingsActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Opens the developer's page in the store with an implicit VIEW intent, as OpenSiteListener
        // opens the site.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=com.example.flashlight")));
    }
}
