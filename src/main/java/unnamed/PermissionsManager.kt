/*
 * Tracks runtime permission grants and tells listeners when they change. The init block hooks
 * activity resumes: the first resume records each requested permission's state and reports every
 * denied one as false, and later resumes report only permissions whose state differs from the
 * stored one. Each report refreshes contacts when the service is available, then calls the global
 * listeners, then those registered under that permission name.
 */
package unnamed

import android.app.Activity
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.CopyOnWriteArrayList
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Manager that listens for changes in required permissions
 */
object PermissionsManager {

    private val TAG : String = "PermissionsManager"

    /**
     * A copy-on-write list lets listeners be added or removed while a notification is iterating.
     */
    val listeners = CopyOnWriteArrayList<SettingChangeListener>()
    val specificListeners = ListMultiMap<String, SettingChangeListener>(true)

    /**
     * Last seen grant state per permission name, compared on each resume after the first.
     */
    val permissionStates = hashMapOf<String, Boolean>()
    var permissionsInitialized = false

    /**
     * Kotlin initialises the object on first access, so only resumes after PermissionsManager is
     * first used are observed.
     */
    init {
        (AppStateManager.getInstance() as AppStateManagerImpl).activityListeners.add(object : ActivityStateListener {
            override fun onActivityResumed(activity: Activity) {
                if (!permissionsInitialized) {
                    // Granted permissions are only stored on this pass; no event is sent for them.
                    PermissionUtils.getRequestedPermissions().forEach { permission ->
                        permissionStates[permission] = PermissionUtils.hasPermissions(permission)
                    }

                    // notify permissions not granted with false state
                    PermissionUtils.getRequestedPermissions().forEach { permission ->
                        if (!PermissionUtils.hasPermissions(permission)) {
                            notifyPermissionChanged(permission, false)
                        }
                    }
                    permissionsInitialized = true
                } else {
                    PermissionUtils.getRequestedPermissions().forEach { permission ->
                        val previousState = permissionStates[permission]
                        val newState = PermissionUtils.hasPermissions(permission)
                        // A permission missing from the map gives null, which never equals a
                        // Boolean, so it is stored and reported.
                        if (newState != previousState){
                            permissionStates[permission] = newState
                            notifyPermissionChanged(permission, newState)
                        }
                    }
                }
            }
        })
    }

    fun notifyPermissionChanged(
        permission : String,
        currentState : Boolean
    ) {
        UiLog.debug(TAG, "onPermissionChanged", "permission=${permission}; currentState=${currentState}")

        val debuggable = WmcApplication.debugMode

        // Contacts are refreshed before listeners run, but only when the service is available.
        if (AppUtils.isServiceAvailable(COMLibApp.getContext())) {
            ContactManager.getInstance().refresh()
        }

        UiLog.debug(TAG, "notifyListeners", "permission=${permission}; currentState=${currentState}")
        listeners.forEach {
            it.onChanged(permission, currentState)
        }

        UiLog.debug(TAG, "notifySpecificListeners", "permission=${permission}; currentState=${currentState}")
        // getValues may return null when nothing is registered for this permission, which skips
        // the loop.
        specificListeners.getValues(permission)?.forEach { listener ->
            listener.onChanged(permission, currentState)
        }
    }
}
