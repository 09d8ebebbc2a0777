/*
 * Supplies default readiness checks for actions: activity checks log an unsupported-action
 * assertion and fail, context checks need both isSupported and isInstalled, and permission checks
 * always fail.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.annotation.NonNull

/**
 * Abstract base action class with the default checks shared by its subclasses.
 */
abstract class BaseAction(@NonNull val tag: String) : AppStateChecker {

    override fun isActivityReady(@NonNull activity: Activity): Boolean {
        UiLog.logAssertException(RuntimeException("$tag: Action not supported!"))
        return false
    }

    override fun isContextReady(@NonNull context: Context): Boolean {
        // isInstalled is only consulted when isSupported returns true.
        return isSupported(context) && isInstalled(context)
    }

    override fun hasPermission(@NonNull context: Context, @NonNull permission: String): Boolean {
        return false
    }
}
