/*
 * Prints the main screen's view tree, one line per view indented two spaces per level, with its
 * class, resource id name and any text, followed by the flash camera's torch state.
 */
package nikhil.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start here, with Robolectric as its host: `mvn test -Dtest=Launch` starts
 * MainActivity on a device with a flash camera, lets the 5 s splash pass and prints what the
 * screen holds. It is no test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        CameraManager cameraManager = FlashDevice.withFlash();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Six seconds of looper time, so the 5 s splash has closed before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("Main screen of " + activity.getString(R.string.app_name) + ":");
        print(activity.findViewById(R.id.background), "  ");
        System.out.println("Flash on: " + shadowOf(cameraManager).getTorchMode("0"));
    }

    private static void print(View view, String indent) {
        // Views without an id print without one, as NO_ID has no resource entry name to look up.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Buttons extend TextView, so their labels print too.
        String words = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + words);
        // Depth-first: each group's children print right after it, one level deeper.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
