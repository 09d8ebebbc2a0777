/*
 * Coordinates resource loads. It keeps live resources in ActiveResources and in-flight jobs per
 * key in a map picked by each job's onlyFromCache flag. Released resources go either to the memory
 * cache or to the recycler. Jobs report back through onEngineJobComplete and removeJob, which
 * remove a map entry only while it still holds the reporting job; resources report release through
 * onResourceReleased. Each of these first calls StringTable.assertMainThread. The nested factories
 * hold pools of decode and engine jobs, and DiskCacheProvider builds the disk cache lazily.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import java.io.File;
import java.util.Map;
import java.util.Objects;

/**
 * A class responsible for managing {@link Resource}s and their loads.
 */
public class ResourceEngine implements JobListener, ResourceCache.RemovalListener, ReferencedResource.ReleaseListener {
  /**
   * Evaluated once at class load, with level 2 being Log.VERBOSE, so later changes to the Engine
   * tag's log level do not affect it.
   */
  public static final boolean logEnabled = Log.isLoggable("Engine", 2);

  public final ResourceCache memoryCache;
  public final ActiveResources activeResources;
  public final KeyFactory jobs;
  public final TaggedPayload keyJobs;
  public final JobFactory jobFactory;
  public final DecodeJobFactory decodeJobFactory;
  public final ResourceRecycler resourceRecycler;

  public ResourceEngine(ResourceCache memoryCache,
    DiskCache.LoadCallback diskCacheFactory,
    TaskExecutor diskCacheExecutor,
    TaskExecutor sourceExecutor,
    TaskExecutor sourceUnlimitedExecutor,
    TaskExecutor animationExecutor,
    boolean isActiveResourceCacheable) {
    this.memoryCache = memoryCache;
    DiskCacheProvider diskCacheProvider = new DiskCacheProvider(diskCacheFactory);

    activeResources = new ActiveResources(isActiveResourceCacheable);
    // The engine registers itself on ActiveResources so that component can call back into it.
    activeResources.listener = this;
    jobs = new KeyFactory();
    keyJobs = new TaggedPayload(1);

    jobFactory =
        new JobFactory(diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, this);
    decodeJobFactory = new DecodeJobFactory(diskCacheProvider);
    resourceRecycler = new ResourceRecycler();
    ((SizeAwareTarget) memoryCache).listener = this;
  }

  /**
   * Writes a verbose log line with the milliseconds elapsed since startTime and the key.
   */
  public static void logWithTimeAndKey(String log, long startTime, CacheKey key) {
    Log.v("Engine", log + " in " + ElapsedTimeUtil.elapsedMillis(startTime) + "ms, key: " + key);
  }

  public void removeJob(FlagValue<?> engineJob, CacheKey key) {
    StringTable.assertMainThread();
    TaggedPayload keyedJobs = keyJobs;
    Objects.requireNonNull(keyedJobs);
    // The map is chosen by the job's onlyFromCache flag, so removal looks in the same map the job
    // was stored in.
    Map jobMap = keyedJobs.pickMap(engineJob.onlyFromCache);
    // The entry is removed only while the key still maps to this very job, so a different job
    // registered under the same key stays in place.
    if (engineJob.equals(jobMap.get(key))) {
      jobMap.remove(key);
    }
  }

  public void onEngineJobComplete(FlagValue<?> engineJob, CacheKey key, ReferencedResource<?> resource) {
    StringTable.assertMainThread();
    if (resource != null) {
      // The resource learns its key and this engine as its listener, so its later release reaches
      // onResourceReleased with the right key.
      resource.key = key;
      resource.listener = this;
      // Only cacheable resources join the active set. A null resource still lets the job entry
      // below be cleared.
      if (resource.cacheable) {
        activeResources.activate(key, resource);
      }
    }
    TaggedPayload keyedJobs = keyJobs;
    Objects.requireNonNull(keyedJobs);
    Map jobMap = keyedJobs.pickMap(engineJob.onlyFromCache);
    if (engineJob.equals(jobMap.get(key))) {
      jobMap.remove(key);
    }
  }

  public void onResourceReleased(CacheKey cacheKey, ReferencedResource<?> resource) {
    StringTable.assertMainThread();
    // The weak reference is taken out of the active set, its resource pointer is nulled and it is
    // cleared, so it no longer holds the resource.
    ActiveResources.ResourceWeakReference current = activeResources.activeResources.remove(cacheKey);
    if (current != null) {
      current.resource = null;
      current.clear();
    }

    // A cacheable resource moves into the memory cache for reuse; any other resource goes straight
    // to the recycler.
    if (resource.cacheable) {
      Resource<?> cached = (Resource) ((SizeAwareTarget) memoryCache).put(cacheKey, resource);
    } else {
      resourceRecycler.recycle(resource);
    }
  }

  @VisibleForTesting
  public static class DecodeJobFactory {
    public final DecodeJob.DiskCacheProvider diskCacheProvider;
    /**
     * Pool of reusable decode jobs. Each job it creates is handed the disk cache provider and this
     * same pool.
     */
    public final Pools.Pool<DecodeJob<?>> pool =
        ObjectPools.newPool(
            150,
            new ObjectPools.Factory() {
              @Override
              public Object create() {
                return new DecodeJob<>(diskCacheProvider, pool);
              }
            });
    public int count;

    public DecodeJobFactory(DecodeJob.DiskCacheProvider diskCacheProvider) {
      this.diskCacheProvider = diskCacheProvider;
    }
  }

  @VisibleForTesting
  public static class JobFactory {
    public final TaskExecutor animationExecutor;
    public final TaskExecutor diskCacheExecutor;
    public final JobListener engine;
    public final TaskExecutor sourceExecutor;
    public final TaskExecutor sourceUnlimitedExecutor;
    /**
     * Engine jobs are created with all four executors, the listener (the engine passed to the
     * constructor) and this pool.
     */
    public final Pools.Pool<FlagValue<?>> pool =
        ObjectPools.newPool(
            150,
            new ObjectPools.Factory() {
              @Override
              public Object create() {
                return new FlagValue<>(
                    diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, engine, pool);
              }
            });

    public JobFactory(
        TaskExecutor diskCacheExecutor,
        TaskExecutor sourceExecutor,
        TaskExecutor sourceUnlimitedExecutor,
        TaskExecutor animationExecutor,
        JobListener engine) {
      this.diskCacheExecutor = diskCacheExecutor;
      this.sourceExecutor = sourceExecutor;
      this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
      this.animationExecutor = animationExecutor;
      this.engine = engine;
    }
  }

  /**
   * Pairs a caller's resource callback with the engine job it is waiting on.
   */
  public static class LoadStatus {
    public final ResourceCallback resourceCallback;
    public final FlagValue<?> engineJob;

    public LoadStatus(ResourceCallback resourceCallback, FlagValue<?> engineJob) {
      this.resourceCallback = resourceCallback;
      this.engineJob = engineJob;
    }
  }

  public static class DiskCacheProvider implements DecodeJob.DiskCacheProvider {
    public final DiskCache.LoadCallback diskCacheFactory;
    public volatile DiskCache diskCache;

    public DiskCacheProvider(DiskCache.LoadCallback diskCacheFactory) {
      this.diskCacheFactory = diskCacheFactory;
    }

    public DiskCache getDiskCache() {
      // Double-checked locking: because the field is volatile, the unsynchronized first check sees
      // a fully built cache. The second check inside the lock stops two threads from both creating
      // one.
      if (diskCache == null) {
        synchronized (this) {
          if (diskCache == null) {
            // These casts assume the factory given to the engine is a SizedCacheFactory whose
            // directory getter is a CacheDirectoryGetter; any other type throws
            // ClassCastException.
            SizedCacheFactory factory = (SizedCacheFactory) diskCacheFactory;
            CacheDirectoryGetter directoryGetter = (CacheDirectoryGetter) factory.directoryGetter;
            File cacheDir = directoryGetter.context.getCacheDir();
            FileDiskCache created = null;
            // A null cache directory means no file cache is built. Otherwise the configured
            // subdirectory name, when set, is appended.
            if (cacheDir == null) {
              cacheDir = null;
            } else if (directoryGetter.directoryName != null) {
              cacheDir = new File(cacheDir, directoryGetter.directoryName);
            }
            // mkdirs returns false for a directory that already exists, so the exists and
            // isDirectory checks are needed to accept it. On a second run, for example, mkdirs is
            // false but exists is true, and the cache is still created.
            if (cacheDir != null && (cacheDir.mkdirs() || cacheDir.exists() && cacheDir.isDirectory())) {
              long maxSize = factory.maxSize;
              created = new FileDiskCache(cacheDir, maxSize);
            }
            diskCache = created;
          }
          // If no file cache could be made, an EmptyFileProvider is stored instead. getDiskCache
          // therefore never returns null, and the directory setup is not retried.
          if (diskCache == null) {
            diskCache = new EmptyFileProvider();
          }
        }
      }
      return diskCache;
    }
  }
}
