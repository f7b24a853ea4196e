package nikhil.flashlight;

/**
 * Back presses on the app's screens: they are consumed (super.onBackPressed() is not called), so
 * the screen stays open and only the lines after handle() act.
 */
final class BackPressHandler {

    private BackPressHandler() {
    }

    static void handle() {
        // Nothing else to do: consuming the press is all.
    }
}
