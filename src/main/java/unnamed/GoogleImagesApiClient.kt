package unnamed

import okhttp3.logging.HttpLoggingInterceptor
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response.GoogleImagesSearchResponse

object GoogleImagesApiClient {

    /**
     * Hashmap for cancelling requests when needed
     */
    val pendingRequests = HashMap<String, Call2<GoogleImagesSearchResponse>>()

    /**
     * Built lazily, so the HTTP client and API proxy are created on the first use of api, not when
     * the object loads.
     */
    private val api by lazy {
        val configBuilder = OkHttpClientBuilderFactory.createClientBuilder(
            PinningOptions(
                owner = "GoogleImages",
                checkPublicKey = false,
                publicKeyFileName = "",
                checkCertificateAuthority = false,
                certificateAuthorityFileName = ""
            ), HttpLoggingInterceptor.Level.BASIC
        )

        // y94.b is the shrunk Retrofit builder, yj3 the shrunk OkHttp client
        val retrofitBuilder = y94.b()
        retrofitBuilder.c(yj3(configBuilder))
        retrofitBuilder.a("https://www.googleapis.com/customsearch/v1/")
        retrofitBuilder.d.add(JsonConverterFactory.create())
        val retrofit = retrofitBuilder.b()
        retrofit.b(IGoogleImagesAPI::class.java)
    }

    fun cancelRequest(requestKey: String) {
        // Removing under the lock hands the call to one caller only; an unknown or already removed
        // key gives null and does nothing.
        val currentCall: Call2<GoogleImagesSearchResponse>? = synchronized(this) {
            pendingRequests.remove(requestKey)
        }

        currentCall?.let { call ->
            if (!call.isExecuted) {
                UiLog.debug("GoogleImagesAPI", "cancelRequest", "Cancelling call! Key=$requestKey")
                call.cancel()
            }
        }
    }
}
