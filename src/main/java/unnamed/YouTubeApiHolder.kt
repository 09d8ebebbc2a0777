/*
 * Lazily builds one Retrofit client for the YouTube Data API v3, using Gson conversion and BASIC
 * logging. The first read of youTubeApi.value builds it, and later reads reuse it.
 */
package unnamed

import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object YouTubeApiHolder {
    val youTubeApi: Lazy<IYouTubeAPI> = lazy {
        Retrofit.Builder().run {
            client(
                    OkHttpClientBuilderFactory.createClientBuilder(
                            PinningOptions("YouTube", false, "", false, ""),
                            HttpLoggingInterceptor.Level.BASIC
                    ).build()
            )
            // Retrofit requires the base URL to end in a slash so relative endpoint paths resolve
            // under v3.
            baseUrl("https://www.googleapis.com/youtube/v3/")
            addConverterFactory(GsonConverterFactory.create())
            build().create(IYouTubeAPI::class.java)
        }
    }
}
