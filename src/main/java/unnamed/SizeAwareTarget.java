/*
 * An LRU cache that weighs each entry by its resource's size, counting a missing entry as 1. When
 * an old value is reported and a listener is set, the main thread is asserted and the resource is
 * passed to the engine's recycler.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SizeAwareTarget extends SizedLruCache implements ResourceCache {

    public ResourceCache.ResourceRemovedListener listener;

    public SizeAwareTarget(long size) {
        super(size);
    }

    @Override
    public int getWeight(@Nullable Object item) {
        CachedResource resource = (CachedResource) item;
        return (resource == null ? 1 : resource.getSize());
    }

    @Override
    public void notifyChanged(
            @NonNull Object key,
            @Nullable Object oldValue) {
        CachedResource resource = (CachedResource) oldValue;
        ResourceCache.ResourceRemovedListener listener = this.listener;
        if (listener != null && resource != null) {
            ResourceEngine engine = (ResourceEngine) listener;
            ThreadChecks.assertMainThread();
            engine.resourceRecycler.recycle(resource);
        }
    }
}
