package unnamed

import android.graphics.Bitmap
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call

/**
 * Images of the video call, and the line a call-back goes out on.
 */
object CallUtils2 {

    /** The line (a user identity's number) the next call started without a line goes out on. */
    @Volatile
    private var registeredLineIdentity: String? = null

    /**
     * Before a call-back (ActionRunnable18 task 10): the next call started without a line of its own
     * goes out on the line of [call], its user identity's number.
     */
    @JvmStatic
    fun registerUserIdentity(call: Call) {
        registeredLineIdentity = call.userIdentity.username
    }

    /** The line registerUserIdentity set, once: it is forgotten as it is taken. Null when none is set. */
    @JvmStatic
    fun takeRegisteredLineIdentity(): String? {
        val lineIdentity = registeredLineIdentity
        registeredLineIdentity = null
        return lineIdentity
    }

    /**
     * The image a video call sends in place of the camera while the user hides the video: the
     * app's icon.
     */
    @JvmStatic
    fun getIconBitmap(): Bitmap {
        val context = COMLibApp.getContext()
        return PlaceholderBitmapFactory.create(context, context.applicationInfo.icon)
    }
}
