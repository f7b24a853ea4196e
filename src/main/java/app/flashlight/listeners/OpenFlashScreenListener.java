package app.flashlight.listeners;

import android.content.Intent;
import android.view.View;

import nikhil.flashlight.FlashScreenActivity;
import nikhil.flashlight.MainActivity;

public final class OpenFlashScreenListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenFlashScreenListener(final MainActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The screen starts whatever the interstitial state is. flashScreenInterstitial.show() runs
        // only when isLoaded() returns true.
        activity.startActivity(new Intent(activity, FlashScreenActivity.class));
        if(activity.flashScreenInterstitial.isLoaded()){
            activity.flashScreenInterstitial.show();
        }
    }
}
