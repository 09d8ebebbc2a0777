/*
 * Declares a fetcher that reports loaded data or a failure through FetchCallback. It also exposes
 * the data class and the Glide DataSource.
 */
package unnamed;

import com.bumptech.glide.Priority;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResourceFetcher<T> {

    void loadData(@NonNull Priority priority, @NonNull FetchCallback<? super T> callback);

    void cleanup();

    void cancel();

    @NonNull
    Class<T> getDataClass();

    @NonNull
    com.bumptech.glide.load.DataSource getDataSource();

    interface FetchCallback<T> {

        void onDataReady(@Nullable T data);
        void onLoadFailed(@NonNull Exception exception);
    }
}
