/*
 * Call before building an activity, so its flash check finds the camera; the returned camera
 * service is where tests read the torch of camera "0".
 */
package nikhil.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The host's device for the app: a camera "0" with a flash unit, its torch off.
 */
final class FlashDevice {

    private FlashDevice() {
    }

    static CameraManager withFlash() {
        Context app = RuntimeEnvironment.getApplication();
        // Set too, so both the feature check and the camera check find a flash.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);
        try {
            cameraManager.setTorchMode("0", false); // the torch starts off
        } catch (Exception e) {
            // setTorchMode throws a checked CameraAccessException; wrapping it spares callers a
            // throws clause and stops the test at once if setup fails.
            throw new IllegalStateException(e);
        }
        return cameraManager;
    }
}
