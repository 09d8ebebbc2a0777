/*
 * Provides one process-wide SMS policy helper, built on the first getInstance call and chosen by
 * SDK level. API 29 and up gets the role-based helper, 24 to 28 the caching one, 23 the permission
 * one, and anything older the basic one.
 */
package sg.caltevia.tpg4gvoice.chats.sms

import unnamed.CompatUtils
import androidx.annotation.Keep
import unnamed.PermissionChecker

@Keep
class SMSPolicyHelper {

    companion object {

        @Volatile
        private var instance: PermissionChecker? = null

        @JvmStatic
        @Keep
        fun getInstance(): PermissionChecker {
            return InstanceHolder.getOrCreateInstance()
        }

    }

    object InstanceHolder {

        private fun createInstance(): PermissionChecker {
            return when {
                CompatUtils.isSdkAtLeast(29) -> SMSPolicyHelperImplApi29()
                CompatUtils.isSdkAtLeast(24) -> SMSPolicyHelperImplApi24()
                CompatUtils.isSdkAtLeast(23) -> SMSPolicyHelperImplApi23()
                else -> SMSPolicyHelperImplApi19()
            }
        }

        @JvmStatic
        @Keep
        fun getOrCreateInstance(): PermissionChecker {
            // Double-checked locking. The volatile field lets the unlocked check see a fully built
            // instance, and the second check inside the lock stops two threads from both creating
            // one.
            if (instance == null) {
                synchronized(SMSPolicyHelper::class.java) {
                    if (instance == null) {
                        instance = createInstance()
                    }
                }
            }

            return instance!!
        }

    }

}
