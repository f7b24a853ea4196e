/*
 * Finds the flash camera once, when built, and switches its torch through the camera service
 * without opening the camera; both calls share setTorchMode.
 */
package lantern.support.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * The torch from API 23 on: the flash camera's torch mode, through CameraManager.
 */
@TargetApi(Build.VERSION_CODES.M)
public class ModernTorch implements Torch {

    private final CameraManager cameraManager;
    private final String cameraId;

    public ModernTorch(Activity activity) {
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // Fixed for this instance, so cameras added later are not seen.
        cameraId = TorchChecker.flashCameraId(cameraManager);
    }

    @Override
    public void turnOn() {
        setTorchMode(true);
    }

    @Override
    public void turnOff() {
        setTorchMode(false);
    }

    private void setTorchMode(boolean on) {
        try {
            cameraManager.setTorchMode(cameraId, on);
        } catch (CameraAccessException e) {
            // A failed switch is only logged; callers get no exception or result.
            e.printStackTrace();
        }
    }
}
