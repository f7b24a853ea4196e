/*
 * Opens the app's web page in whichever app handles web links when the settings item is clicked.
 */
package app.flashlight.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nikhil.flashlight.SettingsActivity;

public final class OpenSiteListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OpenSiteListener(final SettingsActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // ACTION_VIEW on an https URI lets the system pick a browser; startActivity throws if no
        // app can handle it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://flashlight.example/home")));
    }
}
