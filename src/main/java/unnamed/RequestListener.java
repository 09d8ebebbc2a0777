package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Receives the outcome of a resource load.
 *
 * @param <R> The type of resource that will be loaded
 */
public interface RequestListener<R> {

    /**
     * Called when the load failed.
     *
     * @param e the failure, if any
     * @param model the model that was being loaded
     * @param target the target the resource was being loaded into
     * @param isFirstResource whether this is the first resource for the target
     * @return true if the failure was handled
     */
    boolean onLoadFailed(@Nullable GlideException e, Object model, Target2<R> target,
            boolean isFirstResource);

    /**
     * Called when the resource has been loaded.
     *
     * @param resource the loaded resource
     * @param model the model being loaded
     * @param target the Target the model is being loaded into
     * @param dataSource the source the resource was retrieved from
     * @param isFirstResource whether this is the first resource for the target
     * @return true if the resource was handled
     */
    boolean onResourceReady(R resource, Object model, Target2<R> target,
            DataSource dataSource, boolean isFirstResource);
}
