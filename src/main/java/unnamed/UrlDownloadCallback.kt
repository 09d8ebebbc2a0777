/*
 * OkHttp callback that turns a call result into one of two lambdas: onSuccessCallback gets the
 * body text for a successful response, and onErrorCallback gets the HTTP code for an unsuccessful
 * one or null when the call failed without a response.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class UrlDownloadCallback(
        val onErrorCallback: (statusCode: Int?) -> Unit,
        val onSuccessCallback: (String) -> Unit
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            LogUtils.logWithPrefix(
                    "Server returned error code= ",
                    response.code,
                    "PushNotificationParser",
                    "downloadUrlContent.onResponse"
            )
            // The response is closed before the error callback, and the code is still readable
            // afterwards.
            response.close()
            onErrorCallback.invoke(response.code)
            return
        }

        // string() reads the whole body into memory and closes it.
        val body = response.body!!.string()
        onSuccessCallback.invoke(body)
    }

    override fun onFailure(call: Call, e: IOException) {
        UiLog.logError("PushNotificationParser", "downloadUrlContent.onFailure", "Impossible to contact server")
        // Null tells the caller that no HTTP response arrived, as opposed to an error status from
        // the server.
        onErrorCallback.invoke(null)
    }
}
