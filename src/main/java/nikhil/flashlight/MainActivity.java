/*
 * Drives the flashlight's main screen, where button taps, accelerometer shakes and in-app
 * broadcasts for calls and SMS all end in turnOnFlash, turnOffFlash or the Lantern blink calls.
 * The chosen blink mode is kept in a preferences file that applyBlinkSettings reads back. Every
 * flash change goes through initTorch first, which may raise a camera permission request whose
 * answer arrives later in onRequestPermissionsResult. onCreate registers the shake listener, both
 * receivers and the SoundPool, and onDestroy releases them. Ads gate navigation: the settings and
 * flash-screen buttons show a loaded interstitial and open the next screen only when it is closed.
 */
package nikhil.flashlight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.flashlight.listeners.AdInitListener;
import app.flashlight.listeners.FlashToggleListener;
import app.flashlight.listeners.MainBannerAdListener;
import app.flashlight.listeners.MainInterstitialAdListener;
import app.flashlight.listeners.ReceiverRunnable;
import app.flashlight.listeners.StartupRunnable;

import github.nisrulz.lantern.Lantern;

import java.util.concurrent.TimeUnit;

/**
 * Class for handling UI logic.
 * <p>
 * This is used as a bridge between the UI components events and {@link Lantern}
 */
public class MainActivity extends AppCompatActivity {

    public static final int startState = 0;

    /**
     * Lets anonymous listeners pass the activity as a Context, as the torch button does for the
     * default preferences.
     */
    public final Context context = this;

    public Button flashButton;
    public FloatingActionButton torchButton, blinkButton, sosButton, screenButton, settingsButton;
    public RelativeLayout background;

    /**
     * Holds the blink mode under key isFlashBlinkOnSpf. The torch button writes 0 (steady), the
     * blink button writes 1 and the SOS button writes 2, and applyBlinkSettings reads the value
     * back.
     */
    public SharedPreferences blinkPrefs;
    /**
     * Each switch file is named after the one boolean key it stores. SettingsActivity opens the
     * same names, so its switches take effect in this screen.
     */
    public SharedPreferences shakePrefs;
    public SharedPreferences callBlinkPrefs;
    public SharedPreferences smsBlinkPrefs;
    public SharedPreferences automaticPrefs;
    public SharedPreferences soundPrefs;
    public SoundPool soundPool;
    public int soundId;

    /**
     * UI toggle state. The torch button and the shake listener flip it after switching the flash,
     * while the call and SMS receivers switch the flash without changing it.
     */
    public boolean flashOn = false;

    // Wrapper class for torch access
    public Lantern lantern;

    /**
     * Matched in onRequestPermissionsResult to pick out the camera request made by turnOnFlash and
     * turnOffFlash.
     */
    public int cameraRequestCode = 123;

    public InterstitialAd mainInterstitial, settingsInterstitial, flashScreenInterstitial;


    /**
     * Wall-clock time of the last accepted shake, used to ignore further shakes for 1000 ms.
     */
    public long lastShakeTime = 0;

    /**
     * Reacts to the in-app broadcasts sent by PhoneStateReceiver, only while the call-blink switch
     * is on (default off). callState 1 (ringing) starts a 300 ms blink and lights the flash. Any
     * other value, 2 for off-hook or 3 for idle, stops blinking and turns the flash off.
     */
    public BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callBlinkPrefs.getBoolean("isFlashBlinkSwitchOn", false)) {
                if (intent.getExtras().getString("callState").equals("1")) {
                    // setBlinking posts the first toggle using the interval already stored, and
                    // setBlinkInterval only affects the toggles the runnable reposts afterwards.
                    // For example, with 1000 ms stored, the first toggle comes after 1 s and the
                    // rest every 300 ms.
                    lantern.setBlinking(true);
                    lantern.setBlinkInterval(300, TimeUnit.MILLISECONDS);
                    turnOnFlash();
                } else {
                    stopBlinking();
                    turnOffFlash();
                }
            }
        }
    };

    public BroadcastReceiver smsReceiver = new FlashOffReceiver();

    /**
     * The SMS receiver: blinks on smsState "1", and after 1 s ReceiverRunnable stops the blink and
     * turns the flash off.
     */
    public class FlashOffReceiver extends BroadcastReceiver {
        /**
         * Gives holders of this receiver access to the enclosing activity.
         */
        public final MainActivity activity = MainActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (smsBlinkPrefs.getBoolean("isSmsBlinkSwitchOn", false)) {
                // On "1" the flash blinks; after 1000 ms blinking stops and the flash is turned off.
                if (intent.getExtras().getString("smsState").equals("1")) {
                    lantern.setBlinking(true);
                    lantern.setBlinkInterval(300, TimeUnit.MILLISECONDS);
                    turnOnFlash();
                    // A new Handler binds to the looper of the calling thread, which is the main
                    // thread for a receiver registered with registerReceiver, so the delayed
                    // runnable runs on the UI thread.
                    new Handler().postDelayed(new ReceiverRunnable(this), 1000);
                }
            }
        }
    }

    /**
     * Toggles the flash on a strong shake while the shake switch is on (default off). Readings
     * arrive at SENSOR_DELAY_NORMAL from the registration in onCreate.
     */
    public final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (shakePrefs.getBoolean("isShakeSwitchOn", false)) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    long currentTime = System.currentTimeMillis();
                    // lastShakeTime changes only when a shake is accepted, so a shake accepted at
                    // 5000 ms blocks every reading until more than 1000 ms have passed. Weak
                    // readings never reset that window.
                    if ((currentTime - lastShakeTime) > 1000) { // 1 second between shake detections
                        if (isSensorChanged(event.values[0], event.values[1], event.values[2], 25.2f)) {
                            lastShakeTime = currentTime;
                            if (flashOn) {
                                turnOffFlash();
                                flashOn = false;
                            } else {
                                turnOnFlash();
                                flashOn = true;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Not used in this implementation
        }

        // Subtracts standard gravity (about 9.81) from the acceleration magnitude and compares the
        // result with the threshold. A reading of (36, 0, 0) gives 36 - 9.81 = 26.19, above 25.2,
        // while (35, 0, 0) gives 25.19 and is ignored. A phone at rest comes out near 0.
        private boolean isSensorChanged(float agx, float agy, float agz, float threshold) {
            double acceleration = Math.sqrt(Math.pow(agx, 2) +
                    Math.pow(agy, 2) +
                    Math.pow(agz, 2)) - SensorManager.GRAVITY_EARTH;
            return acceleration > threshold;
        }
    };

    /**
     * The flash is turned off before finishing, so leaving by back does not leave the torch lit.
     */
    @Override
    public void onBackPressed() {
        BackPressHandler.handle();
        turnOffFlash();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate() registered and loaded.
        unregisterReceiver(callStateReceiver);
        unregisterReceiver(smsReceiver);
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(shakeListener);
        soundPool.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Shows a full-screen, cancelable splash dialog over the layout. Back dismisses it early;
        // otherwise the 5000 ms timer below does.
        final Dialog splashScreenDialog = new Dialog(this, R.style.SplashScreenDialogTheme);
        splashScreenDialog.setContentView(R.layout.layout_splash_screen_dialog);
        Window window = splashScreenDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        splashScreenDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        splashScreenDialog.setCancelable(true);
        splashScreenDialog.show();

        //Dismiss the splash screen after 5 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                splashScreenDialog.dismiss();
            }
        }, 5000);

        // Also at 5000 ms, the main interstitial is shown only if it has finished loading by then.
        // A load that completes later is not shown by this timer.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mainInterstitial.isLoaded()) {
                    mainInterstitial.show();
                }
            }
        }, 5000);

        // Flash button aka Background
        flashButton = findViewById(R.id.flash_btn);

        // Main Buttons
        torchButton = findViewById(R.id.flash_torch_btn);
        blinkButton = findViewById(R.id.flash_blink_btn);
        sosButton = findViewById(R.id.flash_sos_btn);
        screenButton = findViewById(R.id.flash_screen_btn);
        settingsButton = findViewById(R.id.settings_btn);

        //Background Image
        background = findViewById(R.id.background);

        // Shared Preferences
        blinkPrefs = getSharedPreferences("isFlashBlinkOnSpf", Context.MODE_PRIVATE);

        // Shared Preferences Switches
        shakePrefs = getSharedPreferences("isShakeSwitchOn", Context.MODE_PRIVATE);
        callBlinkPrefs = getSharedPreferences("isFlashBlinkSwitchOn", Context.MODE_PRIVATE);
        smsBlinkPrefs = getSharedPreferences("isSmsBlinkSwitchOn", Context.MODE_PRIVATE);
        automaticPrefs = getSharedPreferences("isAutomaticSwitchOn", Context.MODE_PRIVATE);
        soundPrefs = getSharedPreferences("isSoundSwitchOn", Context.MODE_PRIVATE);

        getSharedPreferences("isFirstStartup", Context.MODE_PRIVATE);

        // Sensors
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(shakeListener, shakeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // The call action matches the one PhoneStateReceiver broadcasts. Both receivers and the
        // shake listener are released in onDestroy.
        registerReceiver(callStateReceiver, new IntentFilter("broadCastName"));
        registerReceiver(smsReceiver, new IntentFilter("SmsBroadCast"));

        // Initialize SoundPool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both paths allow three sounds at once. The builder path tags playback as UI
            // sonification, while the older constructor plays on the music stream.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(3)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }

        // Load the sound file (R.raw.flashlight_power_sound) into the SoundPool
        soundId = soundPool.load(this, R.raw.flashlight_power_sound, 1);

        // Ads
        MobileAds.initialize(this, AdInitListener.instance);
        AdView adView = findViewById(R.id.mainBannerAd);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest bannerAdRequest = builder.build();
        adView.loadAd(bannerAdRequest);
        adView.setAdListener(new MainBannerAdListener(this));

        // All three interstitials are requested up front so they can be ready when needed. Only
        // the main one gets MainInterstitialAdListener.
        mainInterstitial = new InterstitialAd(this);
        mainInterstitial.setAdUnitId(getString(R.string.interstitial_main));
        AdRequest.Builder mainInterstitialBuilder = new AdRequest.Builder();
        AdRequest mainInterRequest = mainInterstitialBuilder.build();
        mainInterstitial.loadAd(mainInterRequest);
        mainInterstitial.setAdListener(new MainInterstitialAdListener(this));

        settingsInterstitial = new InterstitialAd(this);
        settingsInterstitial.setAdUnitId(getString(R.string.interstitial_settings));
        AdRequest.Builder settingsInterstitialBuilder = new AdRequest.Builder();
        AdRequest settingsInterRequest = settingsInterstitialBuilder.build();
        settingsInterstitial.loadAd(settingsInterRequest);

        flashScreenInterstitial = new InterstitialAd(this);
        flashScreenInterstitial.setAdUnitId(getString(R.string.interstitial_flash_screen));
        AdRequest.Builder flashScreenInterstitialBuilder = new AdRequest.Builder();
        AdRequest flashScreenInterRequest = flashScreenInterstitialBuilder.build();
        flashScreenInterstitial.loadAd(flashScreenInterRequest);

        // Closing the settings interstitial is what opens SettingsActivity. The button navigates
        // directly only when no ad is loaded.
        settingsInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        // The flash-screen interstitial works the same way, opening FlashScreenActivity when it is
        // closed.
        flashScreenInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MainActivity.this, FlashScreenActivity.class);
                startActivity(intent);
            }
        });

        // One editor is shared by the torch and blink listeners. Each commit stores the mode
        // synchronously before the next read.
        SharedPreferences.Editor prefEditor = blinkPrefs.edit();

        // On click background
        flashButton.setOnClickListener(new FlashToggleListener(this));

        // On click on torch button
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = PreferenceManager.
                        getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Writes switch_state into the default preferences file, which is separate from
                // the named files above.
                editor.putBoolean("switch_state", true);
                editor.apply();
                // Mode 0 makes applyBlinkSettings start nothing, and stopBlinking cancels any
                // pending blink toggle before the steady on/off switch.
                prefEditor.putInt("isFlashBlinkOnSpf", 0).commit();
                stopBlinking();
                if (flashOn) {
                    turnOffFlash();
                    flashOn = false;
                } else {
                    turnOnFlash();
                    flashOn = true;
                }
            }
        });

        // On click on blink button
        blinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefEditor.putInt("isFlashBlinkOnSpf", 1).commit();
                // Cancelling first matters because each setBlinking(true) posts another copy of
                // the self-reposting runnable. Two chains would then toggle the torch twice per
                // interval.
                stopBlinking();
                applyBlinkSettings();
            }
        });

        // On click on sos button
        sosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SOS is mode 2, which applyBlinkSettings maps to a 60 ms interval.
                blinkPrefs.edit().putInt("isFlashBlinkOnSpf", 2).commit();
                stopBlinking();
                applyBlinkSettings();
            }
        });

        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the interstitial is loaded it is shown, and its close listener opens
                // FlashScreenActivity. Otherwise the screen opens at once.
                if (flashScreenInterstitial.isLoaded()) {
                    flashScreenInterstitial.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, FlashScreenActivity.class);
                    startActivity(intent);
                }
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingsInterstitial.isLoaded()) {
                    settingsInterstitial.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Creates the lantern and runs the rest of the startup work, now that the fields are set.
        new StartupRunnable(this).run();
    }

    /**
     * removeCallbacks drops every pending copy of the blink runnable. The torch stays in whatever
     * state the last toggle set.
     */
    public void stopBlinking() {
        lantern.setBlinking(false);
    }

    // Only if device supports flash, try to turn off the LED
    @SuppressLint("MissingPermission")
    public void turnOffFlash() {
        try {
            // Only a device reporting a camera flash is touched. A false initTorch leads to a
            // camera permission request, which does not block, so the second initTorch call
            // decides within this same call whether the torch switches. Each successful initTorch
            // puts a new torch object into Lantern.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                if (!lantern.initTorch()) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                }
                if (lantern.initTorch()) {
                    lantern.setTorch(false);
                    // The sound plays unless the user turned it off, since the default is true.
                    // SettingsActivity uses the same default.
                    if (soundPrefs.getBoolean("isSoundSwitchOn", true)) {
                        soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    background.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.flash_off));
                }
            }
        } catch (Exception e) {
            // Any exception from the checks, the torch or the sound is printed and shown as a
            // toast rather than passed up.
            e.printStackTrace();
            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // Only if device supports flash, try to turn on the LED
    @SuppressLint("MissingPermission")
    public void turnOnFlash() {
        try {
            // Follows the same sequence as turnOffFlash, but switches the torch on and shows the
            // flash_on background.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                if (!lantern.initTorch()) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                }
                if (lantern.initTorch()) {
                    lantern.setTorch(true);
                    if (soundPrefs.getBoolean("isSoundSwitchOn", true)) {
                        soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }

                    background.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.flash_on));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("tag", e.toString());
            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera request is handled. When the permission is granted, initTorch runs right
        // away, but the flash itself is not switched until the next on or off request.
        if (requestCode == cameraRequestCode) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            lantern.initTorch();
        }
    }

    /**
     * Maps the stored mode to a blink interval: 1 gives 1 s (1000 ms), 2 gives 60 ms and 3 gives
     * 30 ms. 0 and any other value start nothing. As in the receivers, the first toggle still
     * waits the interval stored before this call.
     */
    public void applyBlinkSettings() {
        switch (blinkPrefs.getInt("isFlashBlinkOnSpf", 0)) {
            case 0:
                break;
            case 1:
                lantern.setBlinking(true);
                lantern.setBlinkInterval(1, TimeUnit.SECONDS);
                break;
            case 2:
                lantern.setBlinking(true);
                lantern.setBlinkInterval(60, TimeUnit.MILLISECONDS);
                break;
            case 3:
                lantern.setBlinking(true);
                lantern.setBlinkInterval(30, TimeUnit.MILLISECONDS);
                break;
        }
    }
}
