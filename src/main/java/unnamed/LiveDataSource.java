package unnamed;

import androidx.lifecycle.LiveData;

/**
 * @param <U> the element's type.
 */
public interface LiveDataSource<U> extends ListenerRegistry<U> {

    /**
     * Gets the live data, so that clients can observe its changes.
     *
     * @return {@link LiveData} object for use by the clients.
     */
    @androidx.annotation.NonNull LiveData<U> getLiveData();
}
