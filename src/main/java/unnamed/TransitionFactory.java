package unnamed;

import com.bumptech.glide.load.DataSource;

/**
 * Chooses how a loaded resource is put on screen, from where it was loaded and whether it is the
 * first resource of its request.
 */
public interface TransitionFactory<R> {

    ResourceReadyListener<R> build(DataSource dataSource, boolean isFirstResource);
}
