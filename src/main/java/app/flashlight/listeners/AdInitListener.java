/*
 * Supplies a stateless callback for the ad SDK's initialisation completion that ignores the
 * reported status.
 */
package app.flashlight.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    /**
     * One shared instance is enough because the listener holds no state.
     */
    public static final AdInitListener instance = new AdInitListener();

    @Override
    public final void onInitializationComplete(final InitializationStatus initializationStatus) {
        // Nothing to do once the ads are initialised.
    }
}
