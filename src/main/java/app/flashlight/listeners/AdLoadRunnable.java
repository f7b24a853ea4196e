/*
 * Requests an ad into the flash screen activity's adView from a Runnable that may run on any
 * thread.
 */
package app.flashlight.listeners;

import com.google.android.gms.ads.AdRequest;

import nikhil.flashlight.FlashScreenActivity;

public class AdLoadRunnable implements Runnable {

    final public FlashScreenActivity activity;

    public AdLoadRunnable (FlashScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void run (){
        // View calls must run on the main thread, so the load is posted there rather than done on
        // the caller's thread.
        activity.runOnUiThread(new Runnable() {
        	@Override
            public void run() {
                // A default request with no extras is built fresh on each run.
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                activity.adView.loadAd(request);
            }
        });
    }
}
