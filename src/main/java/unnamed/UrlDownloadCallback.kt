package unnamed

import java.io.IOException

/**
 * onErrorCallback gets the HTTP status for a non-success response and null when the request failed
 * with an IOException.
 */
class UrlDownloadCallback(
        val onErrorCallback: (statusCode: Int?) -> Unit,
        val onSuccessCallback: (String) -> Unit
) : ResponseCallback {
    override fun onResponse(call: Copyable, response: Response2) {
        if (!response.isSuccessful) {
            logWithTag(
                    "Server returned error code= ",
                    response.code(),
                    "PushNotificationParser",
                    "downloadUrlContent.onResponse"
            )
            onErrorCallback.invoke(response.code())
            return
        }

        // A successful response is assumed to carry a body, and the whole body is read into one
        // string.
        val body = response.body()!!.string()
        onSuccessCallback.invoke(body)
    }

    override fun onError(call: Copyable, e: IOException) {
        logError("PushNotificationParser", "downloadUrlContent.onFailure", "Impossible to contact server")
        onErrorCallback.invoke(null)
    }
}
