/*
 * Chooses a camera id to open. A non-negative preferredId is returned when a camera with that id
 * exists, and -1 otherwise. A negative preferredId selects the first back-facing camera, or camera
 * 0 when none faces back.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

public final class CameraLookup {

    public static int findCameraId(int preferredId) {
        int cameraCount = Camera.getNumberOfCameras();
        // A device with no cameras gives -1 before the preferred id is looked at.
        if (cameraCount == 0) {
            Log.w("ol3", "No cameras!");
            return -1;
        }

        int id;
        if (preferredId >= 0) {
            id = preferredId;
        } else {
            id = 0;
        }

        // Without a requested camera, pick the first back-facing one.
        if (preferredId < 0) {
            for (int i = 0; i < cameraCount; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
        }

        // A requested camera that does not exist is rejected.
        if (id >= cameraCount) {
            if (preferredId < 0) {
                id = 0;
            } else {
                // For example, preferredId 3 on a device with two cameras (ids 0 and 1) gives -1.
                return -1;
            }
        }

        return id;
    }
}
