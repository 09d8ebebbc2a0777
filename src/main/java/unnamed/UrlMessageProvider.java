package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.util.List;

/**
 * loadItems declares MalformedURLException, so every caller must catch or rethrow it.
 */
public interface UrlMessageProvider {
    /**
     * Returns whether this provider handles the given model.
     *
     * @param model the model to check.
     */
    boolean isSupported(@NonNull ValueHolder2 model);

    /**
     * Loads the items for the given model.
     *
     * @param context the context to load with.
     * @param model   the model to load.
     */
    List<Typed> loadItems(@NonNull Context context, @NonNull ValueHolder2 model) throws MalformedURLException;
}
