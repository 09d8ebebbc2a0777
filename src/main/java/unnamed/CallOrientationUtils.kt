package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.Surface
import android.view.WindowManager
import com.dortatra.wcl.COMLibApp

/**
 * The orientation of the video call on this device.
 */
object CallOrientationUtils {

    /**
     * Whether the video of a call is held in landscape: the device's natural orientation (display
     * rotation 0) is landscape, as on most tablets. Its camera frames and its picture-in-picture
     * window are then turned a quarter from a phone's.
     */
    @JvmStatic
    fun isVideoLandscapeOrientationLocked(): Boolean {
        val context = COMLibApp.getContext()
        @Suppress("DEPRECATION")
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        return landscape != turned
    }
}
