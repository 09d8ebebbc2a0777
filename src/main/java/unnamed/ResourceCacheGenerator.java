/*
 * Searches the disk cache over every pair of cache key and resource class, builds a
 * ResourceCacheKey for each pair, and starts a fetch from the first cached file that some model
 * loader can read. isCancelled does the search and keeps its position in the index fields, so a
 * later call resumes where the last one stopped. The fetcher reports back through onDataReady or
 * onLoadFailed, which forward to cb tagged RESOURCE_DISK_CACHE. cancel stops whichever fetch
 * loadData last held.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Looks for transformed resources in the disk cache and starts loading the first one found.
 */
public class ResourceCacheGenerator implements DataFetcherGenerator,
        ResourceDataFetcher.DataCallback<Object> {

    public final DataFetcherCallback cb;
    public final LoadHelper<?> helper;
    public int cacheFileIndex;
    /**
     * Starts at -1 so the first step of the search lands on resource class 0 with cache key 0.
     */
    public int resourceClassIndex = -1;
    public CacheKey sourceKey;
    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    public File cacheFile;
    public ResourceCacheKey currentKey;
    /**
     * Volatile so cancel, reading outside isCancelled, sees the latest load that was started.
     */
    public volatile ModelLoader.LoadData<?> loadData;

    public ResourceCacheGenerator(LoadHelper<?> helper, DataFetcherCallback cb) {
        this.helper = helper;
        this.cb = cb;
    }

    @Override
    public boolean isCancelled() {
        List<CacheKey> cacheKeys = this.helper.getCacheKeys();
        if (cacheKeys.isEmpty()) {
            return false;
        }
        LoadHelper<?> helper = this.helper;
        ComponentRegistry registry = helper.context.registry;
        Class modelClass = helper.model.getClass();
        Class<?> resourceType = helper.resourceClass;
        Class<?> transcodeType = helper.transcodeClass;

        // look up the resource classes for this model/resource/transcode combination, reusing a pooled key
        ResourceClassCache classCache = registry.resourceClassCache;
        // Takes the shared pooled key, or builds a new one if another call holds it, and gives it
        // back below. The cache lookup itself is done under the map's lock.
        ClassPairKey classKey = classCache.keyRef.getAndSet(null);
        if (classKey == null) {
            classKey = new ClassPairKey(modelClass, resourceType);
        } else {
            classKey.first = modelClass;
            classKey.second = resourceType;
        }
        classKey.third = transcodeType;
        List resourceClasses;
        synchronized (classCache.classes) {
            resourceClasses = classCache.classes.get(classKey);
        }
        classCache.keyRef.set(classKey);
        // On a miss, collects each resource class that a decoder yields from any of the model's
        // data classes and that has at least one transcoder to the target type, without
        // duplicates.
        if (resourceClasses == null) {
            ArrayList found = new ArrayList<>();
            resourceClasses = found;
            LoaderRegistry loaderRegistry = registry.loaderRegistry;
            List dataClasses;
            synchronized (loaderRegistry) {
                dataClasses = loaderRegistry.factory.getDataClasses(modelClass);
            }
            for (Class dataClass : (ArrayList<Class>) dataClasses) {
                for (Class candidate : (ArrayList<Class>) registry.decoderRegistry.getResourceClasses(dataClass, resourceType)) {
                    if (!((ArrayList) registry.transcoderRegistry.getTranscodeClasses(candidate, transcodeType)).isEmpty()
                            && !found.contains(candidate)) {
                        found.add(candidate);
                    }
                }
            }
            ResourceClassCache cache = registry.resourceClassCache;
            List unmodifiable = Collections.unmodifiableList(resourceClasses);
            synchronized (cache.classes) {
                // Stores under a new key, because the pooled key is handed back and will be
                // changed by later calls.
                ClassPairKey storedKey = new ClassPairKey(modelClass, resourceType);
                storedKey.third = transcodeType;
                cache.classes.put(storedKey, unmodifiable);
            }
        }

        if (resourceClasses.isEmpty() && File.class.equals(this.helper.transcodeClass)) {
            return false;
        }
        // Steps through pairs of cache key and resource class, with the resource class changing
        // fastest. With 2 keys and 3 classes the order is (0,0), (0,1), (0,2), (1,0), and after
        // (1,2) the call returns false. The loop stops once it finds a cached file with model
        // loaders left to try.
        while (modelLoaders == null || modelLoaderIndex >= modelLoaders.size()) {
            resourceClassIndex++;
            if (resourceClassIndex >= resourceClasses.size()) {
                cacheFileIndex++;
                if (cacheFileIndex >= cacheKeys.size()) {
                    return false;
                }
                resourceClassIndex = 0;
            }

            CacheKey sourceId = cacheKeys.get(cacheFileIndex);
            Class resourceClass = (Class) resourceClasses.get(resourceClassIndex);
            ImageTransformation transformation = helper.getTransformation(resourceClass);

            currentKey = new ResourceCacheKey(helper.context.arrayPool, sourceId, helper.signature, helper.width,
                    helper.height, transformation, resourceClass,
                    helper.options);
            cacheFile = helper.getDiskCache().get(currentKey);
            if (cacheFile != null) {
                this.sourceKey = sourceId;
                modelLoaders = helper.context.registry.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        loadData = null;
        boolean started = false;
        // Loaders are tried in order and the index moves past each one, so a later call carries on
        // with the next loader. A loader counts only if it builds load data whose data class the
        // helper can load.
        while (!started && modelLoaderIndex < modelLoaders.size()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData = modelLoader.buildLoadData(cacheFile, helper.width,
                    helper.height, helper.options);
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.priority, this);
            }
        }
        // True means a fetch is running and will answer through onDataReady or onLoadFailed.
        return started;
    }

    @Override
    public void cancel() {
        // Copied to a local so the null check and the cancel call see the same load.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        cb.onDataReady(sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, currentKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        cb.onLoadFailed(currentKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }
}
