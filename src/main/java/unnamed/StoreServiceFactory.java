package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the store server's catalogue API at the configured store base url.
 */
public final class StoreServiceFactory {

    private StoreServiceFactory() {
    }

    /**
     * @param timeoutMillis the connect, read and write timeout of each call
     * @param interceptor   an interceptor of the responses (download progress), may be null
     */
    @NonNull
    public static CatalogueApi create(@NonNull String storeUrl, long timeoutMillis, @Nullable Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        // retrofit takes only base urls that end with a slash
        String baseUrl = storeUrl.endsWith("/") ? storeUrl : storeUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CatalogueApi.class);
    }
}
