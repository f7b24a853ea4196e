package app.flashlight.listeners;

import android.content.Context;

import app.flashlight.listeners.rating.RatingDialog;
import app.flashlight.listeners.rating.RatingPrefs;
import app.flashlight.listeners.rating.RatingSetup;

import github.nisrulz.lantern.Lantern;

import nikhil.flashlight.MainActivity;

public final class StartupRunnable implements Runnable {

    public final MainActivity activity;

    public StartupRunnable(final MainActivity act){
        activity = act;
    }

    /**
     * Runs startup work: the rating prompt bookkeeping, Lantern setup, and switching the flash on
     * when the automatic setting is enabled.
     */
    @Override
    public final void run() {
        Integer get_rating_submitted_value;
        Integer get_rating_dialog_threshold_value;
        /*
        Initialize and Setup the RatingDialog
        */
        new RatingSetup(activity.context);

        RatingDialog ratedialog = new RatingDialog();

        /*
        Skip the rating dialog once a rating was submitted or the user opted out
        */
        RatingPrefs.prefs = activity.context.getSharedPreferences(RatingPrefs.FILE, Context.MODE_PRIVATE);
        get_rating_submitted_value = RatingPrefs.prefs.getInt("rating_submitted", 0);
        // Runs are counted only while no rating was submitted and "never_rating" is still false.
        if ((get_rating_submitted_value == 0) && ((RatingPrefs.prefs = activity.context.getSharedPreferences(RatingPrefs.FILE, Context.MODE_PRIVATE)).getBoolean("never_rating", false) == false)){
            /*
            This value is for maintaining on which run the rating dialog has to be shown
            */

            RatingPrefs.prefs = activity.context.getSharedPreferences(RatingPrefs.FILE, Context.MODE_PRIVATE);
            // The counter goes 0, 1, 2, 3, each stored plus one. On the run that reads 4 the
            // dialog shows and the key is removed, so the next read is 0. The prompt appears once
            // every five eligible runs.
            get_rating_dialog_threshold_value = RatingPrefs.prefs.getInt("rating_dialog_threshold", 0);

            if (get_rating_dialog_threshold_value.equals(4)) {
                ratedialog.show(activity.context);
                /*
                 This is for setting rating_dialog_threshold_value to the initial value
                */
                RatingPrefs.remove(activity.context, "rating_dialog_threshold");

            }else {
                RatingPrefs.putInt(activity.context, "rating_dialog_threshold", get_rating_dialog_threshold_value + 1);
            }
        }
        /*
        Initialize the Lantern Library
         */
        Lantern lantern = new Lantern(activity);

        lantern.initTorch();
        activity.getLifecycle().addObserver(lantern);

        // Listeners that call activity.lantern depend on this assignment.
        activity.lantern = lantern;

        // flashOn is set here too, so the next toggle click turns the flash off.
        if(activity.automaticPrefs.getBoolean("isAutomaticSwitchOn", false)){
            activity.turnOnFlash();
            activity.flashOn = true;
        }
    }
}
