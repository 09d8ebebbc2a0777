/*
 * Builds one lazily created Retrofit service for an image search endpoint and keeps in-flight
 * search calls under string keys so that they can be cancelled later. addPendingRequests stores a
 * call and cancelRequest takes it out; both lock on this object, though pendingRequests is public
 * and can be reached without the lock.
 */
package unnamed

import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response.GoogleImagesSearchResponse

object GoogleImagesApiClient {

    /**
     * Hashmap for cancelling requests when needed
     */
    val pendingRequests = HashMap<String, Call<GoogleImagesSearchResponse>>()

    /**
     * The client, base URL and Gson converter are set up on first access; every later access
     * reuses the same service instance.
     */
    val api: GoogleImagesService by lazy {
        val configBuilder = OkHttpClientBuilderFactory.createClientBuilder(
            PinningOptions(
                owner = "GoogleImages",
                checkPublicKey = false,
                publicKeyFileName = "",
                checkCertificateAuthority = false,
                certificateAuthorityFileName = ""
            ), HttpLoggingInterceptor.Level.BASIC
        )

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(configBuilder.build())
        // Retrofit resolves relative endpoint paths against this base, and it rejects a base URL
        // that does not end in a slash.
        retrofitBuilder.baseUrl("https://www.googleapis.com/customsearch/v1/")
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        val retrofit = retrofitBuilder.build()
        retrofit.create(GoogleImagesService::class.java)
    }

    /**
     * Keeps the call under its key, so the next search or cancelRequest can cancel it; a call
     * already kept under that key is replaced.
     */
    fun addPendingRequests(requestKey: String, call: Call<GoogleImagesSearchResponse>) {
        synchronized(this) {
            pendingRequests[requestKey] = call
        }
    }

    fun cancelRequest(requestKey: String) {
        // The call is removed under the lock and cancelled outside it, so a stored call is handed
        // out at most once; an unknown key gives null and nothing happens.
        val currentCall: Call<GoogleImagesSearchResponse>? = synchronized(this) {
            pendingRequests.remove(requestKey)
        }

        currentCall?.let { call ->
            if (!call.isCanceled) {
                UiLog.debug("GoogleImagesAPI", "cancelRequest", "Cancelling call! Key=$requestKey")
                call.cancel()
            }
        }
    }
}
