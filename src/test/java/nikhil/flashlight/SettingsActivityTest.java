/*
 * Robolectric tests that click SettingsActivity's cards and check what each click leaves behind.
 * For the three toggle cards that is the switch state and the stored boolean. For the rate card it
 * is a dialog, a store intent and a rating flag. For the share, privacy and more-apps cards it is
 * the intent each one starts. JUnit makes a new instance per test method, so every test gets its
 * own freshly built activity.
 */
package nikhil.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() drives the activity through its start-up lifecycle, so the cards are bound and
     * clickable before any test touches them.
     */
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    /** Clicks the card twice and checks the switch and the value MainActivity reads, each time. */
    private void assertCardFlips(CardView card, SwitchCompat toggle, String key, boolean initial) {
        assertEquals(initial, toggle.isChecked());
        // With initial false the loop expects true after the first click and false after the
        // second, so a card that can only turn a switch on fails in the second round.
        for (boolean expected : new boolean[]{!initial, initial}) {
            card.performClick();
            assertEquals(expected, toggle.isChecked());
            // A MainActivity is built each round only to read the preference through another
            // Context; the file name and key are the same string.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The default is initial, so a click that stores nothing fails in the first round,
            // where expected differs from initial.
            assertEquals(expected, main.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, initial));
        }
    }

    private Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null if none, so each
        // test sees the one intent its click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shakeCardFlipsAndStoresTheShakeSwitch() {
        assertCardFlips(activity.shakeCard, activity.shakeSwitch, "isShakeSwitchOn", false);
    }

    @Test
    public void automaticCardFlipsAndStoresTheAutomaticSwitch() {
        assertCardFlips(activity.automaticCard, activity.automaticSwitch, "isAutomaticSwitchOn", false);
    }

    @Test
    public void soundCardFlipsAndStoresTheSoundSwitch() {
        assertCardFlips(activity.soundCard, activity.soundSwitch, "isSoundSwitchOn", true);
    }

    @Test
    public void rateCardShowsRatingDialogWhoseRateOpensTheStore() {
        activity.rateCard.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button's handler posted to the main looper before the started intent
        // and stored flag are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=nikhil.flashlight"));
        // 0 is the default when nothing was written, so this passes only if the positive button
        // stored 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("NationalAnthem", 0)
                .getInt("rating_submitted", 0));
    }

    @Test
    public void shareCardSendsTheShareText() {
        activity.shareCard.performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Get Flashlight App"));
    }

    @Test
    public void privacyCardOpensTheSite() {
        activity.privacyCard.performClick();
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://flashlight.example/home", site.getDataString());
    }

    @Test
    public void moreAppsCardOpensTheDeveloperPage() {
        activity.moreAppsCard.performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("/store/apps/developer?id="));
    }

    @Test
    public void upArrowClosesSettings() {
        assertFalse(activity.isFinishing());
        // Simulates the action bar's Up item; the activity is expected to finish rather than open
        // anything.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
