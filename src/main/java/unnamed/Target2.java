/*
 * Target for a loaded resource. It receives the load lifecycle callbacks (start, failure, resource
 * ready, cleared) and keeps its current Request. It reports its size asynchronously through a
 * DimensionListener, which can later be removed.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @param <R> the type of resource contained within this target.
 */
public interface Target2<R> extends LifecycleCallback3 {
    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(
            @NonNull R resource, @Nullable ResourceReadyListener<? super R> animationGlide);

    void onLoadCleared(@Nullable Drawable placeholder);

    void setRequest(@Nullable Request request);

    @Nullable
    Request getRequest();

    void getSize(@NonNull DimensionListener cb);

    void removeCallback(@NonNull DimensionListener cb);
}
