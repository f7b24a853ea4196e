package github.nisrulz.lantern;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import lantern.support.device.ActivityScreenController;
import lantern.support.device.LegacyTorch;
import lantern.support.device.ModernTorch;
import lantern.support.device.ScreenController;
import lantern.support.device.Torch;
import lantern.support.device.TorchChecker;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Class for handling LED functionality.
 * <p>
 * Usage :
 * <pre>
 * <code>
 *      private Lantern lantern;
 *
 *      lantern = new Lantern(this);
 *
 *      lantern.setTorch(false);
 *      lantern.setTorch(true);
 *
 *      lantern.setBlinking(false);
 *      lantern.setBlinking(true);
 *      lantern.setBlinkInterval(25, TimeUnit.MILLISECONDS);
 * </code>
 * </pre>
 */
public class Lantern implements LifecycleObserver {

    /**
     * Tracks the state last requested through setTorch(). blinkRunnable flips it on each tick.
     * turnOn()/turnOff() are reached only when the state changes, or when activityRef is null.
     */
    public boolean     torchOn       = false;
    /**
     * Delay between toggles, in milliseconds. At the default 1000 the torch is on for 1 s and off
     * for 1 s, so a full cycle takes 2 s.
     */
    public long        blinkInterval = 1000;

    // Weak ref to activity for context
    public WeakReference<Activity>  activityRef;

    // Handler for blinking
    public final Handler           handler;

    // Torch handler
    public Torch                torch;

    // Helpers
    public final TorchChecker torchChecker;
    public final ScreenController brightnessHelper;


    /**
     * Instantiates a new Lantern.
     *
     * @param currentActivity the current activity
     */
    public Lantern(Activity currentActivity) {
        // Held weakly so this object does not keep the activity alive. Once cleanup() sets it to
        // null, setTorch() skips its checks and always switches the torch off.
        activityRef = new WeakReference<>(currentActivity);
        torchChecker = new TorchChecker();

        handler = new Handler();
        brightnessHelper = new ActivityScreenController(currentActivity);
    }

    /**
     * Init torch.
     *
     * @return True if enabled else False
     */
    public boolean initTorch() {
        // Both the package-manager feature and TorchChecker must report a flash. Otherwise false
        // is returned and torch keeps whatever it held before.
        if (activityRef != null
                && activityRef.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && torchChecker.hasFlash(activityRef.get())) {
            // Below API 23 LegacyTorch is used; from 23 on ModernTorch, which needs the activity.
            // Every successful call replaces torch with a new instance, but torchOn is kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                torch = new LegacyTorch();
            } else {
                torch = new ModernTorch(activityRef.get());
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Cleanup.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cleanup() {
        // Removing the pending tick stops blinkRunnable from reposting itself after the activity
        // is destroyed.
        handler.removeCallbacks(blinkRunnable);
        ((ActivityScreenController) brightnessHelper).activityRef = null;
        activityRef = null;
    }

    /**
     * Turns On/Off the torch of device.
     *
     * @param state True or False
     * @return Instance of {@link Lantern}
     */
    public Lantern setTorch(boolean state) {
        // With a null activityRef both branches fall through to turnOff(), so even setTorch(true)
        // switches the torch off.
        if (activityRef != null) {
            if (state) {
                // Skipped when already on, so repeated true calls do not call turnOn() again.
                // torch must already be set by a successful initTorch().
                if (!torchOn && torchChecker.hasFlash(activityRef.get().getApplicationContext())) {
                    torch.turnOn();
                    torchOn = true;
                }
                return this;
            } else if (!torchOn || !torchChecker.hasFlash(activityRef.get().getApplicationContext())) {
                return this;
            }
        }
        torch.turnOff();
        torchOn = false;
        return this;
    }

    /**
     * Pump off/on the torch for a blinking effect.
     *
     * @param state True or False
     * @return Instance of {@link Lantern}
     */
    public Lantern setBlinking(boolean state) {
        if (state) {
            // Each true call posts another tick. Two calls without a false in between leave two
            // chains that each keep reposting.
            handler.postDelayed(blinkRunnable, blinkInterval);
        } else {
            // Drops every pending post of blinkRunnable. The torch stays in whatever state the
            // last tick left it.
            handler.removeCallbacks(blinkRunnable);
        }
        return this;
    }

    /**
     * Set the interval value for the blink.
     *
     * @param blinkInterval the blink interval
     * @param timeUnit      the type of time
     * @return Instance of {@link Lantern}
     */
    public Lantern setBlinkInterval(long blinkInterval, TimeUnit timeUnit) {
        // Stored in milliseconds: 1 SECONDS becomes 1000, 60 MILLISECONDS stays 60. Anything under
        // 1 ms truncates to 0. The new value applies from the next repost; a tick already queued
        // keeps its old delay.
        this.blinkInterval = TimeUnit.MILLISECONDS.convert(blinkInterval, timeUnit);
        return this;
    }

    /**
     * Change the brightness values for better visibility on screen
     *
     * @param state True or False
     */
    public Lantern setScreenBrightness(boolean state) {
        if (state) {
            // The constructor always builds an ActivityScreenController, so this cast holds.
            ActivityScreenController controller = (ActivityScreenController) brightnessHelper;
            if (controller.canWriteSettings()) {
                // Set brightness mode to manual
                Settings.System.putInt(controller.activityRef.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Window window = controller.activityRef.get().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // 1.0F is full brightness for this window only. The system mode has just been
                // forced to manual.
                attributes.screenBrightness = 1.0F;
                window.setAttributes(attributes);
            }
        } else {
            ActivityScreenController controller = (ActivityScreenController) brightnessHelper;
            if (controller.canWriteSettings()) {
                // Set brightness mode to manual
                Settings.System.putInt(controller.activityRef.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Window window = controller.activityRef.get().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // 0.1F dims this window to 10 %. The system brightness mode is left on manual here
                // as well.
                attributes.screenBrightness = 0.1F;
                window.setAttributes(attributes);
            }
        }
        return this;
    }

    /**
     * Request the permission to change system settings, needed for brightness related quick setup
     * using {@code this#setScreenBrightness(boolean state)}
     */
    public Lantern requestWriteSettingsPermission(){
        ActivityScreenController controller = (ActivityScreenController) brightnessHelper;
        // The system settings screen opens only when the permission is missing and the device runs
        // API 23 or later.
        if (!controller.canWriteSettings() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The "package:" URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + controller.activityRef.get().getPackageName()));
            controller.activityRef.get().startActivity(intent);
        }
        return this;
    }

    /**
     * Keep the screen on based on flag value
     * @param keepOn True to keep the screen on
     * @return Instance of {@link Lantern}
     */
    public Lantern setKeepScreenOn(boolean keepOn){
        // The flag belongs to the activity's window, so it lasts only while that window is shown.
        if(keepOn) {
            ((ActivityScreenController) brightnessHelper).activityRef.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else {
            ((ActivityScreenController) brightnessHelper).activityRef.get().getWindow().clearFlags((WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

        }
        return this;
    }

    // Toggle the led on/off with a pause in between
    public final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            // Toggles the torch, then reposts itself. Blinking runs until removeCallbacks() drops
            // it, and each delay uses the current blinkInterval.
            setTorch(!torchOn);
            handler.postDelayed(blinkRunnable, blinkInterval);
        }
    };
}
