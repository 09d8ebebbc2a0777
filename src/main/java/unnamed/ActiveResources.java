/*
 * Tracks resources in active use by CacheKey, each through a weak reference registered on a shared
 * ReferenceQueue. The first activate creates that queue and starts a thread named
 * "glide-active-resources" running ThreadPriorityRunnable on this object. Cleanup runs on the main
 * thread: a MSG_CLEAN_REF message on mainHandler hands its reference to cleanupActiveResource.
 * That method drops the map entry and, for a cacheable reference that still holds its resource,
 * passes a new EngineResource wrapper to the listener's onResourceReleased.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** Holds on to resources for active engine jobs. */
public final class ActiveResources {

  public final boolean isCacheable;
  public final Handler mainHandler =
      new Handler(
          Looper.getMainLooper(),
          new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
              // Only MSG_CLEAN_REF is handled, with msg.obj taken as a ResourceWeakReference;
              // returning false for other messages lets the Handler fall back to its own
              // handleMessage.
              if (msg.what == MSG_CLEAN_REF) {
                cleanupActiveResource((ResourceWeakReference) msg.obj);
                return true;
              }
              return false;
            }
          });

  /** Lazily instantiated on the first activation. */
  @Nullable public ReferenceQueue<EngineResource<?>> resourceQueue;

  public EngineResource.ResourceListener listener;

  @VisibleForTesting
  public final Map<CacheKey, ResourceWeakReference> activeResources = new HashMap<>();

  private static final int MSG_CLEAN_REF = 1;

  public ActiveResources(boolean isCacheable) {
    this.isCacheable = isCacheable;
  }

  public void activate(CacheKey key, EngineResource<?> resource) {
    // The queue and its thread are created on the first activation only, and every later call
    // reuses them.
    if (resourceQueue == null) {
      resourceQueue = new ReferenceQueue<>();
      ThreadPriorityRunnable r = new ThreadPriorityRunnable(this);
      new Thread(r, "glide-active-resources").start();
    }
    ResourceWeakReference toPut =
        new ResourceWeakReference(key, resource, resourceQueue, isCacheable);

    // When a key is activated again, the old reference loses its strong resource and is cleared,
    // so cleanupActiveResource would skip the release step for it.
    ResourceWeakReference removed = activeResources.put(key, toPut);
    if (removed != null) {
      removed.resource = null;
      removed.clear();
    }
  }

  public void cleanupActiveResource(@NonNull ResourceWeakReference ref) {
    // Must be called on the main thread, which is where the handler delivers its messages.
    StringTable.assertMainThread();

    activeResources.remove(ref.key);

    // References created non-cacheable, or emptied by a later activate of the same key, stop here
    // without any release callback.
    if (!ref.isCacheable || ref.resource == null) {
      return;
    }

    // The inner resource gets a new wrapper with the flags true and false, tagged with the key and
    // listener; listener must be a ResourceEngine, or the cast below throws.
    EngineResource<?> newResource = new EngineResource<>(ref.resource, true, false);
    newResource.key = ref.key;
    newResource.listener = listener;
    ((ResourceEngine) listener).onResourceReleased(ref.key, newResource);
  }

  /**
   * Weak reference to an EngineResource that also holds its key and, when cacheable, a strong link
   * to the inner resource, so the resource can still be released after the wrapper is collected.
   */
  @VisibleForTesting
  public static final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
    public final CacheKey key;

    @Nullable
    public Resource<?> resource;

    public final boolean isCacheable;

    public ResourceWeakReference(
        @NonNull CacheKey key,
        @NonNull EngineResource<?> referent,
        @NonNull ReferenceQueue<? super EngineResource<?>> queue,
        boolean isCacheable) {
      super(referent, queue);
      this.key = Objects.requireNonNull(key, "Argument must not be null");
      // The inner resource is kept only when both the referent and the passed flag allow caching;
      // for example, a cacheable referent with isCacheable false gives a null resource.
      boolean isActiveCacheable = referent.isMemoryCacheable && isCacheable;

      this.resource =
          isActiveCacheable ? Objects.requireNonNull(referent.resource, "Argument must not be null") : null;

      // The referent's own cacheable flag is kept, whatever flag was passed in.
      this.isCacheable = referent.isMemoryCacheable;
    }
  }
}
