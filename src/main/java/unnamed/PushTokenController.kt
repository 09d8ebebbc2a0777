/*
 * Decides whether incoming pushes should be processed, based on a persisted token state and
 * unregister URL that the push plugin updates through onTokenStateChanged. validateTokenState
 * returns true for states 2 and 0. For any other state it returns false and, if the request
 * configs are present and no deletion is running, starts an asynchronous HTTP DELETE to the stored
 * URL. Failed attempts are retried with delays posted to the main looper. onDeleteFinished then
 * clears the deleting flag and sets state 0 only on success, under the same instance lock that
 * validateTokenState uses.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.annotation.RestrictTo
import com.dortatra.wcl.api.plugins.PushPluginAPI
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.EMPTY_REQUEST
import java.io.IOException

/**
 * Keeps track of the push token state and deletes the server's registration token
 * while the token is pending inactivation.
 */
class PushTokenController : PushPluginAPI.TokenStateChangedEventCallback {

    // 2: valid, 0: inactive, any other value: pending inactivation
    private var tokenState by IntPreference(PREF_KEY_TOKEN_STATE, 2, PreferencesManager.getDefaultInstance())
    /**
     * Empty means no URL is known; validateTokenState will not start a delete while it is empty.
     */
    private var unregisterUrl by StringPreference(PREF_KEY_UNREGISTER_URL, "", PreferencesManager.getDefaultInstance())

    /**
     * Built once, on the first delete, so later changes to the cached auth settings do not reach
     * this client.
     */
    private val clientLazy = lazy {
        // Auth code 1 selects basic, 2 digest and 0 both; any other value is logged and treated as
        // both.
        val authSchemesToUse = when (PushNotificationConfigCache.getTokenRegAuth2()) {
            1 -> listOf("basic")
            2 -> listOf("digest")
            0 -> listOf("basic", "digest")
            else -> {
                UiLog.logAssertException(java.lang.RuntimeException("Unknown auth type ${PushNotificationConfigCache.getTokenRegAuth2()}"))
                listOf("basic", "digest") // handling unknown as both
            }
        }
        val rr = getPinningOptions()
        val b = OkHttpClientBuilderFactory.createClientBuilder(rr, userName = PushNotificationConfigCache.tokenRegUsername,
                password = PushNotificationConfigCache.tokenRegPassword, auth = authSchemesToUse, timeout = 5000)
        b.build()
    }

    /**
     * Returns whether the push should be processed; the delete request it may start finishes later
     * and never changes this call's result.
     */
    fun validateTokenState(): Boolean {
        val methodTag = "validateTokenState.synchronized"
        synchronized(this) {
            if (tokenState == 2) {
                UiLog.debug(TAG, methodTag, "Valid token state")
                return true
            } else if (tokenState == 0) {
                UiLog.warn(TAG, methodTag, "Unexpected inactive push token state, default behaviour is to process the push")
                return true
            } else { // pending inactivation
                UiLog.debug(TAG, methodTag, "Token state is PendingInactivation")
                // an auth type of -1 means the configs are missing
                if (unregisterUrl == "" || PushNotificationConfigCache.getTokenRegAuth2() == -1
                        || PushNotificationConfigCache.tokenRegUsername == "" || PushNotificationConfigCache.tokenRegPassword == "") {
                    UiLog.warn(TAG, methodTag, "Configs for request are not available")
                    return false
                }
                // Allows one delete chain at a time; only onDeleteFinished resets this flag, after
                // success or the last retry.
                if (deleting) {
                    UiLog.debug(TAG, methodTag, "We are already deleting the reg token")
                    return false
                }
                deleting = true
                doDeleteRequest(0)
                return false
            }
        }
    }

    /**
     * tries counts the attempts already made, starting at 0.
     */
    private fun doDeleteRequest(tries: Int) {
        val methodTag = "doDeleteRequest.retry"
        val deleteRequest = clientLazy.value.newCall(Request.Builder().url(unregisterUrl).method("DELETE", EMPTY_REQUEST).build())
        deleteRequest.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                response.close()
                // Error status codes are retried the same way as network failures.
                if (!response.isSuccessful) {
                    retry()
                    return
                }
                onDeleteFinished(true)
            }

            override fun onFailure(call: Call, e: IOException) {
                retry()
            }

            private fun retry() {
                val tr = tries + 1
                // With MAX_TRIES 3, attempts 0, 1 and 2 run; when the third fails tr is 3 and the
                // chain gives up.
                if (tr < MAX_TRIES) {
                    val delay = if (tr == 1) {
                        PushNotificationConfigCache.tokenRegRetryFirstDelay
                    } else {
                        // Second delay is stored as a total from the first failure, so only the
                        // difference is waited; with 5 and 20 the waits are 5 s then 15 s.
                        PushNotificationConfigCache.tokenRegRetrySecondDelay - PushNotificationConfigCache.tokenRegRetryFirstDelay;
                    }
                    UiLog.debug(TAG, methodTag, "nextRetry= #$tr in $delay seconds")
                    // Delays are in seconds and scaled to milliseconds; the retry is enqueued from
                    // the main thread.
                    Handler(Looper.getMainLooper()).postDelayed({ doDeleteRequest(tr) }, 1000 * delay.toLong())
                } else {
                    UiLog.debug(TAG, methodTag, "reached max retries")
                    onDeleteFinished(false)
                }
            }
        })
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onTokenStateChanged(tokenState: Int, data: PushPluginAPI.TokenData) {
        UiLog.debug(TAG, "onTokenStateChanged", "tokenState= $tokenState, data url= ${data.url}")
        // Does not touch the deleting flag, so a delete still in flight can later overwrite this
        // state with 0.
        this.tokenState = tokenState
        unregisterUrl = data.url
    }

    /**
     * Read and written only under the instance lock.
     */
    private var deleting: Boolean = false

    companion object {
        private const val TAG = "PushNotificationsTokenController"
        private const val MAX_TRIES = 3
        /**
         * Locks the same instance as validateTokenState, so state and flag change together as seen
         * by it.
         */
        private fun PushTokenController.onDeleteFinished(success: Boolean) {
            synchronized(this) {
                if (success) {
                    tokenState = 0
                }
                deleting = false
            }
        }
        private const val PREF_KEY_TOKEN_STATE = "pref_key_push_token_state"
        private const val PREF_KEY_UNREGISTER_URL = "pref_key_push_unregister_url"
    }
}
