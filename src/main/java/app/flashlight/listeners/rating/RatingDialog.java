/*
 * Each show() builds a new three-button prompt on the given context. Only Rate now and Never write
 * anything, both to the rating preferences file that RatingPrefs names, where later runs read the
 * answers to decide whether to prompt.
 */
package app.flashlight.listeners.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app: rate now opens the store page and marks the rating submitted,
 * later only closes, never opts out of the prompt for good.
 */
public final class RatingDialog {

    public void show(final Context context) {
        // The Later button has a null listener: the dialog still closes, and nothing is stored.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you like this flashlight, please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the store opens, so the answer is kept even if starting
                        // the activity throws.
                        RatingPrefs.putInt(context, "rating_submitted", 1);
                        // Built from the running package name, so it names the installed app's own
                        // listing.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.getSharedPreferences(RatingPrefs.FILE, Context.MODE_PRIVATE).edit()
                                .putBoolean("never_rating", true).apply();
                    }
                })
                .show();
    }
}
