package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base implementation whose {@link #dispatchRequest} does nothing.
 */
public abstract class NoOpPlugin implements GlideModule {

    /**
     * Does nothing.
     *
     * @param context the context
     * @param manager the image request manager.
     * @param options the request options.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // no-op
    }
}
