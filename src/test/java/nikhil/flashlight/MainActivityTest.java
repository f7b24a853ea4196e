/*
 * Drives MainActivity on Robolectric with one flash camera "0" and an accelerometer. It clicks
 * buttons, sends sensor events and broadcasts, and advances the paused main looper's clock to read
 * the torch at exact times. Settings are arranged by writing the preferences the activity reads at
 * start, so they must be written before start(). Edge timings such as 999 and 1000 ms pin the
 * blink intervals down exactly.
 */
package nikhil.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import app.flashlight.listeners.BlinkModeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by the test and the activity, so preferences and broadcasts set through it reach the
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraManager camera;
    private Sensor accelerometer;

    /**
     * Before every test: each activity finds a flash camera, and the shake events have a sensor to
     * come from.
     */
    @Before
    public void setUp() {
        camera = FlashDevice.withFlash();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean torch() {
        return shadowOf(camera).getTorchMode("0");
    }

    /**
     * Moves the looper's clock forward and runs every task due by then, which is how blink ticks
     * fire.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each switch is stored in its own file named like its key; commit writes at once, before the
     * activity reads it.
     */
    private void setSwitch(String name, boolean on) {
        app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(name, on).commit();
    }

    /**
     * Compares the resource id Robolectric records when a drawable is created from a resource.
     */
    private int background(MainActivity activity) {
        return shadowOf(activity.background.getBackground()).getCreatedFromResId();
    }

    /**
     * Only x is set, so the reading's magnitude is x itself.
     */
    private void shake(MainActivity activity, float x) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, 0, 0})
                        .setTimestamp(0).build());
    }

    @Test
    public void startShowsMainScreenClosesSplashAfterFiveSecondsAndSetsLanternUp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // 4.9 s, then 0.2 s more: the splash closes between 4.9 and 5.1 s after start.
        idle(4900);
        assertTrue(splash.isShowing());
        idle(200);
        assertFalse(splash.isShowing());
        assertNotNull(activity.flashButton);
        // The first start counts one run toward the rating prompt.
        assertEquals(1, app.getSharedPreferences("NationalAnthem", 0).getInt("rating_dialog_threshold", 0));
        assertFalse(torch());
        // The lantern observes the lifecycle: destroying the activity cleans it up, and the
        // receivers and the shake listener are released with it.
        controller.pause().stop().destroy();
        assertNull(activity.lantern.activityRef);
        // Compared by identity: none of the receivers still registered may be one of the
        // activity's two.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(registered.broadcastReceiver == activity.callStateReceiver
                    || registered.broadcastReceiver == activity.smsReceiver);
        }
        assertFalse(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .hasListener(activity.shakeListener));
    }

    @Test
    public void torchButtonSwitchesFlashOnThenOffWithBackgroundAndSound() {
        MainActivity activity = start();
        activity.torchButton.performClick();
        assertTrue(torch());
        assertEquals(R.drawable.flash_on, background(activity));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.flashlight_power_sound));
        activity.torchButton.performClick();
        assertFalse(torch());
        assertEquals(R.drawable.flash_off, background(activity));
        // The sound plays on each switch, on and off: two clicks give two playbacks.
        assertEquals(2, shadowOf(activity.soundPool).getResourcePlaybacks(R.raw.flashlight_power_sound).size());
    }

    @Test
    public void soundPlaysByDefaultAndNotWhenSwitchedOff() {
        setSwitch("isSoundSwitchOn", false);
        MainActivity activity = start();
        activity.torchButton.performClick();
        assertTrue(torch());
        // The torch still switches; only the sound is left out.
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.flashlight_power_sound));
    }

    @Test
    public void blinkButtonBlinksEverySecond() {
        MainActivity activity = start();
        activity.blinkButton.performClick();
        // The click starts the blink without switching; the first tick comes a full second later.
        assertFalse(torch());
        idle(1000);
        assertTrue(torch());
        // 999 ms, then 1 ms more: off exactly at 2000 ms, one second after coming on.
        idle(999);
        assertTrue(torch());
        idle(1);
        assertFalse(torch());
    }

    @Test
    public void sosButtonBlinksEverySixtyMillisecondsAfterTheFirstTick() {
        MainActivity activity = start();
        activity.sosButton.performClick();
        // The first tick was posted with the previous interval (1 s).
        idle(1000);
        assertTrue(torch());
        // From here every 60 ms: on at 1000, off at 1060, on again at 1120.
        idle(60);
        assertFalse(torch());
        idle(60);
        assertTrue(torch());
        // The torch button stops the blink and switches the flash steadily.
        activity.torchButton.performClick();
        // Whichever state the click left, it must hold for 500 ms, so no tick still runs.
        boolean steady = torch();
        idle(500);
        assertEquals(steady, torch());
    }

    @Test
    public void blinkModeListenerStopsTheBlinkWhenItCyclesBackToSteady() {
        MainActivity activity = start();
        // Stored before the flash button is pressed, so pressing it starts a blink in mode 3.
        activity.blinkPrefs.edit().putInt("isFlashBlinkOnSpf", 3).commit();
        activity.flashButton.performClick();
        assertTrue(activity.lantern.handler.hasCallbacks(activity.lantern.blinkRunnable));
        // A new listener on the same preferences; one click wraps the mode from 3 to 0, steady
        // light, and removes the blink callback.
        new BlinkModeListener(activity, activity.blinkPrefs.edit()).onClick(activity.blinkButton);
        assertEquals(0, activity.blinkPrefs.getInt("isFlashBlinkOnSpf", 3));
        assertFalse(activity.lantern.handler.hasCallbacks(activity.lantern.blinkRunnable));
    }

    @Test
    public void flashButtonTogglesFlashAndRestartsStoredBlinkMode() {
        // Stored mode 1 is the one-second blink, as the torch going off at 1000 ms shows.
        app.getSharedPreferences("isFlashBlinkOnSpf", 0).edit().putInt("isFlashBlinkOnSpf", 1).commit();
        MainActivity activity = start();
        activity.flashButton.performClick();
        assertTrue(activity.flashOn);
        assertTrue(torch());
        idle(1000);
        assertFalse(torch()); // the stored 1 s blink runs
        activity.flashButton.performClick();
        assertFalse(activity.flashOn);
        assertFalse(torch());
        // Three seconds would span three ticks of a left-over blink.
        idle(3000);
        assertFalse(torch()); // and stops with the flash
    }

    /** The button opens its screen directly, then, with a loaded interstitial, once it closes. */
    private static void assertOpens(MainActivity activity, View button, InterstitialAd interstitial, Class<?> screen) {
        button.performClick();
        // getNextStartedActivity takes the intent off the queue, so each check reads only its own
        // click's start.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        interstitial.setLoadedForTest(true);
        button.performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Showing the interstitial used it up; the screen opened once it closed.
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void screenButtonOpensFlashScreenDirectlyOrAfterTheInterstitial() {
        MainActivity activity = start();
        assertOpens(activity, activity.screenButton, activity.flashScreenInterstitial, FlashScreenActivity.class);
    }

    @Test
    public void settingsButtonOpensSettingsDirectlyOrAfterTheInterstitial() {
        MainActivity activity = start();
        assertOpens(activity, activity.settingsButton, activity.settingsInterstitial, SettingsActivity.class);
    }

    @Test
    public void backTurnsTheFlashOffAndClosesTheScreen() {
        MainActivity activity = start();
        activity.torchButton.performClick();
        assertTrue(torch());
        // Back switches the torch off before closing, so leaving by back leaves no light on.
        activity.onBackPressed();
        assertFalse(torch());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shakeTogglesFlashOverThresholdOnceASecond() {
        setSwitch("isShakeSwitchOn", true);
        MainActivity activity = start();
        shake(activity, 35f); // about 25.19 over gravity: under the threshold
        assertFalse(torch());
        // 36 − 9.81 ≈ 26.19 over gravity: above the threshold that 25.19 missed.
        shake(activity, 36f);
        assertTrue(torch());
        shake(activity, 36f); // within 1 s of the last
        assertTrue(torch());
        activity.lastShakeTime -= 1001; // the last accepted shake is now over 1 s old
        shake(activity, 36f);
        assertFalse(torch());
    }

    @Test
    public void shakeDoesNothingWithTheSettingOff() {
        MainActivity activity = start();
        // Well over the threshold, but the shake switch is off unless stored as on.
        shake(activity, 40f);
        assertFalse(torch());
    }

    @Test
    public void automaticSettingSwitchesFlashOnAtStart() {
        setSwitch("isAutomaticSwitchOn", true);
        MainActivity activity = start();
        // On before any click: the automatic switch turns the torch on during setup.
        assertTrue(torch());
        assertTrue(activity.flashOn);
    }

    /** Starts the main screen the given number of times; true when none of them prompted. */
    private boolean noPromptIn(int runs) {
        // Cleared first, so a dialog found afterwards came from these runs; the splash is not an
        // AlertDialog, so it never counts.
        ShadowAlertDialog.reset();
        // Preferences persist between starts in one test, so the run count keeps growing.
        for (int run = 1; run <= runs; run++) {
            start();
        }
        return ShadowAlertDialog.getLatestAlertDialog() == null;
    }

    private static void answerPrompt(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs what the click posted to the main looper without moving the clock.
        idle(0);
    }

    @Test
    public void ratingDialogShowsOnFifthRunAndNeverAfterRating() {
        // Runs 1 to 4 stay quiet; the fifth start prompts.
        assertTrue(noPromptIn(4));
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        answerPrompt(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, app.getSharedPreferences("NationalAnthem", 0).getInt("rating_submitted", 0));
        // Runs 6 to 10 stay quiet: a stored rating ends the prompt.
        assertTrue(noPromptIn(5));
    }

    @Test
    public void ratingDialogCountsAgainAfterLaterAndNeverShowsAfterNever() {
        // The fifth run prompts, so this is false.
        assertFalse(noPromptIn(5));
        answerPrompt(AlertDialog.BUTTON_NEUTRAL);
        // Later restarts the count: runs 6 to 9 stay quiet and the tenth start prompts again.
        assertTrue(noPromptIn(4));
        start();
        // Had the tenth start not prompted, the latest dialog would be null after the reset and
        // this click would fail.
        answerPrompt(AlertDialog.BUTTON_NEGATIVE);
        // After Never, runs 11 to 15 stay quiet.
        assertTrue(noPromptIn(5));
    }

    @Test
    public void cameraPermissionIsAskedWhenTorchFailsAndGrantRetries() {
        ShadowCameraManager.reset(); // the flash feature is declared, but no camera can serve it
        MainActivity activity = start();
        activity.torchButton.performClick();
        // The failed switch asks for the camera permission under the activity's request code.
        assertEquals(activity.cameraRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Cleared with the camera restored, so a torch found later can only come from a new setup
        // after the answer.
        activity.lantern.torch = null;
        camera = FlashDevice.withFlash();
        String[] permissions = {Manifest.permission.CAMERA};
        // -1 is PERMISSION_DENIED and 0 below is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(activity.cameraRequestCode, permissions, new int[]{-1});
        assertNull(activity.lantern.torch); // refused: no retry
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(activity.cameraRequestCode, permissions, new int[]{0});
        assertNotNull(activity.lantern.torch);
    }

    @Test
    public void ringingCallBlinksAndAnyOtherStateStopsIt() {
        setSwitch("isFlashBlinkSwitchOn", true);
        start();
        // The system's phone-state broadcast, not the app's own; the torch readings show it
        // reaches the call blink.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // On at once when the ringing state arrives.
        idle(0);
        assertTrue(torch());
        // The first tick still waits a full second before the 300 ms rhythm.
        idle(1000);
        assertFalse(torch());
        idle(300);
        assertTrue(torch()); // then every 300 ms
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // Off hook stops the blink with the torch off; two more seconds show no tick left.
        idle(0);
        assertFalse(torch());
        idle(2000);
        assertFalse(torch());
    }

    @Test
    public void callBroadcastDoesNothingWithTheSettingOff() {
        start();
        // The app's own call broadcast sent directly, with "1", the ringing code; the call-blink
        // switch is off unless stored, so nothing blinks.
        app.sendBroadcast(new Intent("broadCastName").putExtra("callState", "1"));
        idle(2000);
        assertFalse(torch());
    }

    @Test
    public void smsBlinksThenStopsWithFlashOffAfterOneSecond() {
        setSwitch("isSmsBlinkSwitchOn", true);
        MainActivity activity = start();
        app.sendBroadcast(new Intent("SmsBroadCast").putExtra("smsState", "1"));
        idle(0);
        assertTrue(torch());
        idle(1000);
        // Off at 1 s and staying off, unlike the call blink, which keeps toggling.
        assertFalse(torch());
        idle(300);
        assertFalse(torch()); // no blink left running
        assertFalse(activity.lantern.handler.hasCallbacks(activity.lantern.blinkRunnable));
    }
}
