package app.flashlight.listeners;

import com.google.android.gms.ads.AdRequest;

import nikhil.flashlight.MainActivity;

public class MainBannerAdListener extends c.d.b.c.a.c_2 {

    final public MainActivity activity;

    public MainBannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void o(){
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = new AdRequest(builder);
        activity.settingsInterstitial.b(request);
    }
}
