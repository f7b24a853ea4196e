/*
 * Static helpers over the rating preferences file: each write opens it by name and applies one
 * change, kept in memory at once and saved in the background.
 */
package app.flashlight.listeners.rating;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rating prompt's bookkeeping, kept in the "NationalAnthem" preferences file.
 */
public final class RatingPrefs {

    public static final String FILE = "NationalAnthem";

    /**
     * Filled only by RatingSetup's constructor; null before one is built.
     */
    public static SharedPreferences prefs;

    private RatingPrefs() {
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
