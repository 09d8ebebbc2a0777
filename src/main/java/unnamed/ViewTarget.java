package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A base {@link Target2} that only keeps the request it was given.
 *
 * @param <Z> The type of resource being loaded.
 */
@Deprecated
public abstract class ViewTarget<Z> implements Target2<Z> {
    public Request request;

    /**
     * Stores the request exactly as given, null included, and getRequest returns that same
     * reference.
     */
    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }

    /**
     * Every lifecycle and load callback here does nothing, so subclasses override only the ones
     * they need.
     */
    @Override
    public void onStop() {
        // Intentional no-op.
    }

    @Override
    public void onDestroy() {
        // Intentional no-op.
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // Intentional no-op.
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Intentional no-op.
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Intentional no-op.
    }

    @Override
    public void onStart() {
        // Intentional no-op.
    }
}
