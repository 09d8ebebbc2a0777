/*
 * Posts an acknowledgement for a push message as JSON to baseUrl plus the push id, and reports the
 * outcome through a DeferredValue of Int. sendUnprocessedAck builds the body and returns the value
 * at once. The HTTP call runs asynchronously, and AckRetryCallback sets the value later. The
 * result is 2 for a 200 response and 1 for a 404. It is 0 when the base URL is empty or the single
 * retry also fails.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class PushAckSender(private val httpCallFactory: Call.Factory, val baseUrl: String) {

    fun sendUnprocessedAck(pushId: String, pushVersion: String): Observable3<Int> {
        val result = DeferredValue<Int>()
        // An empty base URL cannot form a request, so the value becomes 0 at once and no call is
        // made.
        if (baseUrl.isEmpty()) {
            UiLog.debug(TAG, "sendUnprocessedAck", "Received base url is empty, result is ack not delivered")
            result.setValue(0)
        } else {
            val content = JSONObject()
                .put("pnVersion", pushVersion)
                .put("processed", false)
                .toString()
            postAck(result, pushId, content, false)
        }
        return result
    }

    /**
     * baseUrl must not be empty here, since last() throws on an empty string; only
     * sendUnprocessedAck checks this. A base of api/ack with id 42 gives api/ack/42, and api/ack/
     * gives the same.
     */
    fun postAck(result: DeferredValue<Int>, pushId: String, content: String, isRetrying: Boolean) {
        httpCallFactory.newCall(
            Request.Builder().apply {
                url(if (baseUrl.last() == '/') "$baseUrl$pushId" else "$baseUrl/$pushId")
                method("POST", content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            }.build()
        ).enqueue(AckRetryCallback(isRetrying, content, pushId, result))
    }

    private inner class AckRetryCallback(
        private val isRetrying: Boolean,
        private val content: String,
        private val pushId: String,
        private val result: DeferredValue<Int>
    ) : Callback {
        override fun onResponse(call: Call, response: Response) {
            // use closes the response on every branch, including the one that retries.
            response.use {
                when {
                    response.code == 200 -> run {
                        UiLog.debug(TAG, "trySendingAck.onResponse.use", "200 OK received")
                        result.setValue(2)
                    }
                    response.code == 404 -> run {
                        UiLog.debug(TAG, "trySendingAck.onResponse.use", "404 NOT FOUND received")
                        result.setValue(1)
                    }
                    else -> {
                        // Any status other than 200 or 404, such as 500, counts as a failure and
                        // goes to the retry path.
                        retryAck()
                    }
                }
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            retryAck()
        }

        private fun retryAck() {
            // The first attempt carries false, so it posts once more with true; a failure on that
            // second attempt ends with 0.
            if (!isRetrying) {
                UiLog.debug(TAG, "trySendingAck.retry", "Retrying..")
                postAck(result, pushId, content, true)
            } else {
                UiLog.debug(TAG, "trySendingAck.retry", "Retry failed")
                result.setValue(0)
            }
        }
    }

    companion object {
        private val TAG = "PushNotificationAckSender"
    }
}
