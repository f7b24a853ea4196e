package app.flashlight.listeners;

import android.content.Intent;
import android.view.View;

import nikhil.flashlight.MainActivity;
import nikhil.flashlight.SettingsActivity;

public final class OpenSettingsListener implements View.OnClickListener{
    public final MainActivity activity;

    public OpenSettingsListener(final MainActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Settings opens whatever the interstitial state is. settingsInterstitial.show() runs only
        // when isLoaded() returns true.
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        if(activity.settingsInterstitial.isLoaded()){
            activity.settingsInterstitial.show();
        }
    }
}
