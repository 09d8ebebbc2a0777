package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Hears the result of loading the packages a quick share action offers; the callbacks may come on
 * any thread.
 */
public interface PackageListCallback {

    void onItemsLoaded(@NonNull List<Chatbot> packages);

    void onLoadFailed();
}
