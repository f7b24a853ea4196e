package nikhil.flashlight;

/**
 * Back presses on the app's screens: handle() does nothing itself; the lines after it act and
 * close the screen with finish().
 */
final class BackPressHandler {

    private BackPressHandler() {
    }

    static void handle() {
        // Nothing else to do: consuming the press is all.
    }
}
