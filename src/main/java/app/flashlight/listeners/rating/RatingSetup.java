/*
 * Building one only stores the context's rating preferences in the static RatingPrefs.prefs; a
 * later one replaces them.
 */
package app.flashlight.listeners.rating;

import android.content.Context;

/**
 * Sets the rating prompt up for a context: its preferences file.
 */
public final class RatingSetup {

    public RatingSetup(Context context) {
        RatingPrefs.prefs = context.getSharedPreferences(RatingPrefs.FILE, Context.MODE_PRIVATE);
    }
}
