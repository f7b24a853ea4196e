/*
 * Loads the activity's flash screen interstitial each time the ad this listener is attached to is
 * closed.
 */
package app.flashlight.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import nikhil.flashlight.MainActivity;

public class MainInterstitialAdListener extends AdListener {

    final public MainActivity activity;

    public MainInterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed(){
        // A default request is built on every close, so each close triggers a new load of
        // flashScreenInterstitial.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        activity.flashScreenInterstitial.loadAd(request);
    }
}
