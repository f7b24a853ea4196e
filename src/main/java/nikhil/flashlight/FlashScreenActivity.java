package nikhil.flashlight;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.flashlight.listeners.AdLoadRunnable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import github.nisrulz.lantern.Lantern;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FlashScreenActivity extends AppCompatActivity {

    public Button backButton;
    public AdView adView;
    public Lantern lantern;
    public ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onBackPressed() {
        BackPressHandler.handle();
        // Restores the dim brightness and releases keep-screen-on when leaving by back. As with
        // the back button, finish() only schedules the close.
        finish();
        lantern.setScreenBrightness(false);
        lantern.setKeepScreenOn(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flash_screen);

        // Create the lantern
        final Lantern lantern = new Lantern(this);
        // On API 23+ without write permission this opens the system screen. Until it is granted,
        // setScreenBrightness() below changes nothing.
        lantern.requestWriteSettingsPermission();
        LanternRegistry.register(lantern);
        // Kept in a field so onBackPressed() can reach it; the click listener below captures the
        // local final copy.
        this.lantern = lantern;

        // Back button
        backButton = findViewById(R.id.back_btn);

        //Change brightness of screen
        lantern.setKeepScreenOn(true);
        lantern.setScreenBrightness(true);

        // Ads
        adView = findViewById(R.id.flashScreenBannerAd);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest bannerAdRequest = builder.build();
        adView.loadAd(bannerAdRequest);

        // Run the scheduled task every 10 seconds
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First run after 10 s, then every 10 s, on the executor's single background thread, until
        // onDestroy() shuts it down.
        scheduledExecutorService.scheduleAtFixedRate(new AdLoadRunnable(this), 10, 10, TimeUnit.SECONDS);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the resets below still act on this
                // activity's window.
                finish();
                lantern.setScreenBrightness(false);
                lantern.setKeepScreenOn(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scheduledExecutorService.shutdownNow();
    }
}
