/*
 * Shows switches for shake, automatic-on and sound, each reflecting a boolean in its own
 * preferences file, plus cards for rating, sharing, privacy and more apps. The files are the same
 * ones MainActivity reads, so changes here affect shake toggling and the flash sound there. Each
 * switch card gets a listener built from this activity and the editor for its file.
 */
package nikhil.flashlight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import app.flashlight.listeners.AutoSwitchListener;
import app.flashlight.listeners.MoreAppsListener;
import app.flashlight.listeners.OpenSiteListener;
import app.flashlight.listeners.RateAppListener;
import app.flashlight.listeners.ShakeSwitchListener;
import app.flashlight.listeners.ShareAppListener;
import app.flashlight.listeners.SoundSwitchListener;

public class SettingsActivity extends AppCompatActivity {

    public CardView shakeCard, automaticCard, soundCard, rateCard, shareCard, privacyCard, moreAppsCard;
    public SwitchCompat shakeSwitch, automaticSwitch, soundSwitch;

    public SharedPreferences shakePrefs;
    public SharedPreferences callBlinkPrefs;
    public SharedPreferences smsBlinkPrefs;
    public SharedPreferences automaticPrefs;
    public SharedPreferences soundPrefs;
    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().setTitle("Flashlight Settings");
        // Shows the up arrow, which onOptionsItemSelected handles as a plain finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shakeCard = findViewById(R.id.shake_setting);
        shakeSwitch = findViewById(R.id.shake_switch);

        automaticCard = findViewById(R.id.automatic_on_setting);
        automaticSwitch = findViewById(R.id.automatic_on_switch);

        soundCard = findViewById(R.id.sound_setting);
        soundSwitch = findViewById(R.id.sound_switch);

        rateCard = findViewById(R.id.rate_setting);
        shareCard = findViewById(R.id.share_setting);
        privacyCard = findViewById(R.id.privacy_setting);
        moreAppsCard = findViewById(R.id.more_app_setting);

        // Each file name equals its key and matches MainActivity's, so both screens read and write
        // the same stored values.
        shakePrefs = getSharedPreferences("isShakeSwitchOn", Context.MODE_PRIVATE);
        callBlinkPrefs = getSharedPreferences("isFlashBlinkSwitchOn", Context.MODE_PRIVATE);
        smsBlinkPrefs = getSharedPreferences("isSmsBlinkSwitchOn", Context.MODE_PRIVATE);
        automaticPrefs = getSharedPreferences("isAutomaticSwitchOn", Context.MODE_PRIVATE);
        soundPrefs = getSharedPreferences("isSoundSwitchOn", Context.MODE_PRIVATE);

        // The defaults mirror MainActivity's: shake and automatic start off, and sound starts on
        // when nothing has been saved yet.
        boolean isShakeSwitchChecked = shakePrefs.getBoolean("isShakeSwitchOn", false);
        callBlinkPrefs.getBoolean("isFlashBlinkSwitchOn", false);
        smsBlinkPrefs.getBoolean("isSmsBlinkSwitchOn", false);
        boolean isAutomaticSwitchChecked = automaticPrefs.getBoolean("isAutomaticSwitchOn", false);
        boolean isSoundSwitchChecked = soundPrefs.getBoolean("isSoundSwitchOn", true);

        // Each if/else sets the switch to exactly the stored value, so the switches open matching
        // what MainActivity will use.
        if (isShakeSwitchChecked) {
            shakeSwitch.setChecked(true);
        } else {
            shakeSwitch.setChecked(false);
        }

        if (isAutomaticSwitchChecked) {
            automaticSwitch.setChecked(true);
        } else {
            automaticSwitch.setChecked(false);
        }

        if (isSoundSwitchChecked) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }

        // The editors are created once here and kept by the listeners, so all later edits from one
        // card go through the same editor.
        SharedPreferences.Editor shakeSwitchPrefEditor = shakePrefs.edit();
        callBlinkPrefs.edit();
        smsBlinkPrefs.edit();
        SharedPreferences.Editor automaticSwitchPrefEditor = automaticPrefs.edit();
        SharedPreferences.Editor soundSwitchPrefEditor = soundPrefs.edit();

        //Buttons
        shakeCard.setOnClickListener(new ShakeSwitchListener(this, shakeSwitchPrefEditor));
        automaticCard.setOnClickListener(new AutoSwitchListener(this, automaticSwitchPrefEditor));
        soundCard.setOnClickListener(new SoundSwitchListener(this, soundSwitchPrefEditor));

        // The rate, share, privacy and more-apps cards receive only the activity.
        rateCard.setOnClickListener(new RateAppListener(this));
        shareCard.setOnClickListener(new ShareAppListener(this));
        privacyCard.setOnClickListener(new OpenSiteListener(this));
        moreAppsCard.setOnClickListener(new MoreAppsListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow just finishes this activity, the same as back. Other menu items go
                // to the default handling.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
