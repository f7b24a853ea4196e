package app.flashlight.listeners;

import com.google.android.gms.ads.AdRequest;

import nikhil.flashlight.MainActivity;

public class MainInterstitialAdListener extends c.d.b.c.a.c_2 {

    final public MainActivity activity;

    public MainInterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void o(){
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = new AdRequest(builder);
        activity.flashScreenInterstitial.b(request);
    }
}
