/*
 * Accepts every push: logs a reconnection, requires LazySingleton's instance to be non-null
 * (throwing otherwise), and returns true.
 */
package unnamed

import java.util.Objects

class WebCompanionPushHandler(data: Map<String, String>) : PushDataHolder(data) {

  public override fun isValid(): Boolean {
    UiLog.debug("WebCompanionPushNotificationHandler", "handle", "From WebCompanion. Reconnection...")
    Objects.requireNonNull(LazySingleton.getInstance())
    return true
  }

}
