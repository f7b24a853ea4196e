/*
 * A holder with no instances. handle() takes and returns nothing and changes no state, so calling
 * it has no effect on a screen.
 */
package nikhil.flashlight;

/**
 * Back presses on the app's screens: handle() does nothing itself; the lines after it act and
 * close the screen with finish().
 */
final class BackPressHandler {

    private BackPressHandler() {
    }

    static void handle() {
        // Nothing to do here: each screen turns things off and finishes itself after this call.
    }
}
