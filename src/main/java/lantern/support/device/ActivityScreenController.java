/*
 * Holds its activity only weakly, so it never keeps a finished activity alive. canWriteSettings
 * fetches the activity from that reference on each call rather than keeping its own.
 */
package lantern.support.device;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.lang.ref.WeakReference;

/**
 * Screen control through an activity's window. Lantern.cleanup() sets activityRef to null.
 */
public class ActivityScreenController implements ScreenController {

    /**
     * Public and reassignable, as Lantern reads and clears it directly.
     */
    public WeakReference<Activity> activityRef;

    public ActivityScreenController(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Whether the app may change system settings such as the brightness mode; from API 23 the user
     * grants it on a system screen, before that it comes with the manifest permission.
     */
    public boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(activityRef.get());
        }
        return true;
    }
}
