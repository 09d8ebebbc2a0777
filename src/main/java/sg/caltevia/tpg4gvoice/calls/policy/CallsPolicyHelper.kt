/*
 * Lazily creates one shared AppStateChecker through double-checked locking on the class object,
 * and getInstance simply delegates to the holder. The instance it creates is always
 * CallsPolicyHelperImplDisabled.
 */
package sg.caltevia.tpg4gvoice.calls.policy

import unnamed.AppStateChecker
import androidx.annotation.Keep

@Keep
object CallsPolicyHelper {
    /**
     * Volatile makes a write done inside the lock visible to the unlocked first check.
     */
    @Volatile
    private var instance: AppStateChecker? = null

    object InstanceHolder {
        @Keep
        @JvmStatic
        fun getOrCreateInstance(): AppStateChecker {
            if (instance == null) {
                synchronized(CallsPolicyHelper::class.java) {
                    if (instance == null) {
                        instance = CallsPolicyHelperImplDisabled()
                    }
                }
            }
            // The elvis is needed because a mutable property cannot be smart-cast to non-null.
            return instance ?: throw NullPointerException()
        }
    }

    @Keep
    @JvmStatic
    fun getInstance(): AppStateChecker {
        return InstanceHolder.getOrCreateInstance()
    }
}
