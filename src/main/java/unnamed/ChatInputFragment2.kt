package unnamed

import android.Manifest
import android.view.View
import com.dortatra.wcl.sdk.platform.PlatformService

/**
 * A chat input with a camera action button. A tap on the button (ClickDispatcher4 kind 5) asks
 * for the camera permission (PermissionManager.PERMISSION_CAMERA) first and starts the action once
 * it is held; the button stays activated while the action runs.
 */
open class ChatInputFragment2 : BaseFragment() {

    init {
        logTag = "ChatInputFragment2"
    }

    lateinit var actionButton: View

    /** Tells which platform permissions are held. */
    val permissionManager: PlatformService
        get() = PlatformService.getInstance()

    /** Asks for the camera permission; the action starts once it is granted. */
    fun requestPermission(requestCode: Int) {
        PermissionUtils.requestPermissionsWithAction(requestCode, activity, Runnable { startAction(false) }, Manifest.permission.CAMERA)
    }

    fun startAction(userAction: Boolean) {
        UiLog.debug(logTag, "startAction", "userAction=$userAction")
        actionButton.isActivated = true
    }
}
