// Stand-in for Google Mobile Ads' AdListener (not served here).
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the user closes a shown ad. */
    public void onAdClosed() {
    }
}
