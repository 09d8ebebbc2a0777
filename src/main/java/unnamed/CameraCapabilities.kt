package unnamed

import android.hardware.Camera

/**
 * Data wrapper for Camera capabilities
 */
class CameraCapabilities(
    val cameraId: Int,
    val sizes: ArrayList<Camera.Size>,
    val fpsRanges: ArrayList<Pair<Double, Double>>,
    val facing: Int,
    val orientation: Int
)
