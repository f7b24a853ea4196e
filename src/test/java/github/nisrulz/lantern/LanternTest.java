/*
 * Checks Lantern against cameras registered on Robolectric's camera service. initTorch succeeds
 * only when some camera reports a flash unit, and setTorch switches that camera's torch even when
 * it is not listed first.
 */
package github.nisrulz.lantern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class LanternTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CameraManager camera = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

    private void addCamera(String id, boolean flash) {
        // Every added camera also declares the flash feature, so the second check shows the
        // feature alone is not enough.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(camera).addCamera(id, characteristics);
    }

    @Test
    public void initTorchNeedsACameraWithAFlashUnit() {
        assertFalse(new Lantern(activity).initTorch()); // no feature, no camera
        addCamera("0", false);
        assertFalse(new Lantern(activity).initTorch()); // the feature, but no flash unit
        addCamera("1", true);
        assertTrue(new Lantern(activity).initTorch());
    }

    @Test
    public void setTorchSwitchesTheFlashCameraAndOnlyOffAfterCleanup() throws Exception {
        addCamera("0", false);
        addCamera("1", true);
        // Set off first, so the first true reading can only come from the lantern.
        camera.setTorchMode("1", false);
        Lantern lantern = new Lantern(activity);
        lantern.initTorch();
        lantern.setTorch(true);
        assertTrue(shadowOf(camera).getTorchMode("1"));
        lantern.setTorch(false);
        assertFalse(shadowOf(camera).getTorchMode("1"));
        // Left on before cleanup, so the off state read afterwards can only come from the later
        // call.
        lantern.setTorch(true);
        lantern.cleanup();
        lantern.setTorch(true); // without an activity, any call switches the torch off
        assertFalse(shadowOf(camera).getTorchMode("1"));
        assertFalse(lantern.torchOn);
    }
}
