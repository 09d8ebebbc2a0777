/*
 * Builds a new OkHttpClient on every invocation, with the current pinning options and a 5000 ms
 * timeout.
 */
package unnamed

import okhttp3.OkHttpClient

/**
 * Creates the OkHttpClient used for push notification acknowledgement requests.
 */
object PushAckClientFactory : Function0<OkHttpClient> {
  override fun invoke(): OkHttpClient {
    val pinningSetting = getPinningOptions()
    // Credentials are read from the cache on each call, so later changes reach only clients built
    // afterwards.
    return OkHttpClientBuilderFactory.createClientBuilder(
        pinningSetting,
        userName = PushNotificationConfigCache.contentServerUsername,
        password = PushNotificationConfigCache.contentServerPassword,
        timeout = 5000L
    ).build()
  }
}
