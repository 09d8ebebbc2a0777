/*
 * Stops the owner's camera preview, moves it onto the given SurfaceTexture, restarts it, and then
 * turns on continuous focus. IOException and RuntimeException are logged under the owner's tag
 * instead of being thrown.
 */
package unnamed

import android.graphics.SurfaceTexture
import java.io.IOException

class CameraPreviewTask(val owner: FocusModeCamera, val texture: SurfaceTexture) : () -> Unit {
    override fun invoke() {
        try {
            // The preview is stopped before the texture is swapped, and restarted only after the
            // new texture is set.
            owner.camera.stopPreview()
            owner.camera.setPreviewTexture(texture)
            owner.camera.startPreview()
            // Focus is enabled only once startPreview has returned; an exception in any earlier
            // step skips it.
            FocusModeCamera.enableContinuousFocus(owner)
        } catch (e: IOException) {
            LogHelper.log("error set camera front preview: ", e.message,
                (owner.logTag), "setPreviewSurface.doInBackground")
        } catch (e: RuntimeException) {
            LogHelper.log("Unable to open camera: ", e.message,
                (owner.logTag), "setPreviewSurface.doInBackground")
        }
    }
}
