/*
 * OkHttp interceptor that wraps each response body in a BufferedSourceDelegate, so reading the
 * body reports to the owner's backupCallback. If proceeding or rebuilding the response throws
 * IllegalArgumentException, it logs the error and substitutes a synthetic HTTP 1.0 response, so
 * the caller receives a response instead of that exception.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.RealInterceptorChain
import java.net.HttpURLConnection

class ProgressInterceptor(private val owner: BackupServiceClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        // Only IllegalArgumentException is handled; I/O and other exceptions from proceed still
        // reach the caller.
        val client = try {
            val request = realChain.request()
            val originalResponse = realChain.proceed(request)
            // The body is wrapped so that reading it reports progress to owner.backupCallback.
            originalResponse.newBuilder().body(
                BufferedSourceDelegate(
                    originalResponse.body,
                    owner.backupCallback
                )
            )
                    .build()
        } catch (e: IllegalArgumentException) {
            val message = "Interceptor protocol was decreased" +
                    " to HTTP 1.0 due to ${e.stackTraceToString()}"
            UiLog.logAssertException(IllegalArgumentException(message))
            // The replacement carries code 500, the exception message and an empty body, and is
            // wrapped like a real response so callers and progress reporting see the same shape.
            val originalResponse =
                Response.Builder()
                    .request(realChain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .code(HttpURLConnection.HTTP_INTERNAL_ERROR)
                    .message(e.message.orEmpty())
                    .body("".toResponseBody())
                    .build()

            originalResponse.newBuilder()
                .body(
                    BufferedSourceDelegate(
                        originalResponse.body,
                        owner.backupCallback
                    )
                )
                .build()
        }

        return client
    }
}
