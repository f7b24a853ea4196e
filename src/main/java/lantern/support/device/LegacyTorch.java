/*
 * Opens the camera on the first turnOn and keeps it; later turnOn calls only set the torch mode
 * again. turnOff sets the flash off, stops the preview and releases the camera, so the next turnOn
 * opens it anew. turnOff with nothing open does nothing.
 */
package lantern.support.device;

import android.hardware.Camera;

/**
 * The torch below API 23: the old camera API's torch flash mode, with the camera held while on.
 */
@SuppressWarnings("deprecation")
public class LegacyTorch implements Torch {

    // Lantern builds a new torch on each initTorch(), so the open camera is held for the device,
    // not for one instance: a later instance can still turn it off.
    private static Camera camera;

    @Override
    public void turnOn() {
        if (camera == null) {
            // With no argument this opens the first back-facing camera.
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    public void turnOff() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
