/*
 * Checks the full-screen light on Robolectric. On start the window keeps the screen on and goes to
 * full brightness when system settings may be written; otherwise it requests the write-settings
 * screen. Leaving by either back path lowers the brightness and clears keep-screen-on, and
 * destroying the activity releases the lantern and the banner reload executor.
 */
package nikhil.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FlashScreenActivityTest {

    private static FlashScreenActivity start() {
        return Robolectric.buildActivity(FlashScreenActivity.class).setup().get();
    }

    /**
     * Reads the window flag directly, as the activity sets it on its own window.
     */
    private static boolean keepScreenOn(FlashScreenActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void opensBrightWithScreenKeptOnAndReloadsBannerEveryTenSeconds() throws InterruptedException {
        FlashScreenActivity activity = start();
        assertTrue(keepScreenOn(activity));
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        AtomicInteger loads = new AtomicInteger();
        // Swapped in after setup, so the count only works because the reload reads the adView
        // field when it runs.
        activity.adView = new AdView(activity, null) {
            @Override
            public void loadAd(AdRequest request) {
                loads.incrementAndGet();
            }
        };
        // Real time passes for the scheduled executor, which the main looper's clock does not
        // drive; idling then runs what it posted to the main thread.
        Thread.sleep(10_500);
        shadowOf(Looper.getMainLooper()).idle();
        // One load at 10.5 s: the first reload comes after ten seconds, not at start.
        assertEquals(1, loads.get());
    }

    @Test
    public void asksForWriteSettingsWhenNotAllowedAndLeavesBrightnessAlone() {
        Context app = RuntimeEnvironment.getApplication();
        // Denying the write-settings app op makes Settings.System.canWrite return false for this
        // app.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        FlashScreenActivity activity = start();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        // A negative value is the window's no-override brightness, so the system setting still
        // applies.
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 0);
        assertTrue(keepScreenOn(activity));
    }

    @Test
    public void backButtonClosesAndRestoresBrightnessAndScreenTimeout() {
        ActivityController<FlashScreenActivity> controller = Robolectric.buildActivity(FlashScreenActivity.class).setup();
        FlashScreenActivity activity = controller.get();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        // Back sets 0.1 on the window rather than the no-override value.
        assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertFalse(keepScreenOn(activity));
        controller.pause().stop().destroy();
        assertNull(activity.lantern.activityRef); // the lantern was tied to the lifecycle
        assertTrue(activity.scheduledExecutorService.isShutdown()); // no banner reloads left
    }

    @Test
    public void systemBackClosesAndRestoresBrightnessAndScreenTimeout() {
        FlashScreenActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertFalse(keepScreenOn(activity));
    }
}
