/*
 * From API 21 the camera service alone decides: some camera must report a flash unit, and a
 * declared feature without one counts as no flash. Earlier versions have only the package
 * manager's feature flag.
 */
package lantern.support.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * Tells whether the device really has a camera with a flash unit.
 */
public class TorchChecker {

    public boolean hasFlash(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return flashCameraId((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)) != null;
        }
        // Before the camera2 service, the package manager's feature is all there is to ask.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * The id of the first camera that has a flash unit, or null when there is none.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String flashCameraId(CameraManager cameraManager) {
        try {
            // Ids are checked in the service's order, so the first listed flash camera wins, the
            // same one ModernTorch switches.
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A missing characteristic gives null, which this treats as no flash instead of
                // failing to unbox.
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
