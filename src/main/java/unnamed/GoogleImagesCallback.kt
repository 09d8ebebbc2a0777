/*
 * Handles the Retrofit result of one image search request, identified by requestKey. In both
 * callbacks it first removes this key and call from GoogleImagesApiClient.pendingRequests while
 * holding the client's lock. It then reports to the ImageSearchListener: results for a successful
 * response with a body, and onError for an HTTP failure, a missing body or a failure that was not
 * a cancellation.
 */
package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response.GoogleImagesSearchResponse

class GoogleImagesCallback(
    private val requestKey: String,
    private val callback: ImageSearchListener
) : Callback<GoogleImagesSearchResponse> {

    override fun onResponse(
        call: Call<GoogleImagesSearchResponse>,
        response: Response<GoogleImagesSearchResponse>
    ) {
        synchronized(GoogleImagesApiClient) {
            GoogleImagesApiClient.pendingRequests.remove(requestKey, call)
        }
        // isSuccessful is false for HTTP codes outside 200 to 299, for example 404 or 500.
        if (!response.isSuccessful) {
            UiLog.warn(
                "GoogleImagesAPI",
                "searchImages.onResponse",
                "Request failed! Code=" + response.code() + " Key=" + requestKey
            )
            callback.onError()
            return
        }

        // A successful status can still have a null body, such as a 204 reply, and this is
        // reported as an error.
        if (response.body() == null) {
            UiLog.warn(
                "GoogleImagesAPI",
                "searchImages.onResponse",
                "Invalid body! Code=" + response.code() + " Key=" + requestKey
            )
            callback.onError()
            return
        }

        UiLog.debug(
            "GoogleImagesAPI",
            "searchImages.onResponse",
            "Success! Code=" + response.code() + " Key=" + requestKey
        )
        callback.onResults(response.body()!!)
    }

    override fun onFailure(call: Call<GoogleImagesSearchResponse>, t: Throwable) {
        synchronized(GoogleImagesApiClient) {
            GoogleImagesApiClient.pendingRequests.remove(requestKey, call)
        }
        // A cancelled call also ends in onFailure. Cancellation is only logged, and the listener
        // is not called.
        if (call.isCanceled) {
            UiLog.debug("GoogleImagesAPI", "searchImages.onFailure", "Call successfully cancelled! Key=" + requestKey)
        } else {
            UiLog.error("GoogleImagesAPI", "searchImages.onFailure", "Error=" + t.message + " Key=" + requestKey)
            callback.onError()
        }
    }
}
