// Stand-in for Google Mobile Ads' InterstitialAd (not served here). Offline no ad is ever
// served, so it stays unloaded; only a test's own call to setLoadedForTest() marks it loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** For tests only: stands for an ad that arrived. */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }

    /** Shows a loaded ad, which the user closes at once. */
    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                // onAdClosed fires inside show() itself, whereas the real ad reports it only after
                // the user dismisses it.
                listener.onAdClosed();
            }
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
