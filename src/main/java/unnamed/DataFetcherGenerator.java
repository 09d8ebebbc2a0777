/*
 * Contract for a step that starts a data fetch and can be cancelled; the nested callback receives
 * the outcome.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public interface DataFetcherGenerator {

    boolean startNext();

    void cancel();

    /**
     * Interface for notifying the completion of the fetching of the data.
     */
    interface DataFetcherCallback {
        /**
         * Receives both the key of the source the data came from and the key that was attempted.
         */
        void onDataReady(CacheKey sourceKey, @Nullable Object data,
                         DataFetcher<?> fetcher, DataSource dataSource, CacheKey attemptedKey);

        void onLoadFailed(CacheKey sourceKey, Exception exception,
                          DataFetcher<?> fetcher, DataSource dataSource);

        /**
         * Carries no key or data, unlike the other two callbacks.
         */
        void onFetchReleased();
    }
}
