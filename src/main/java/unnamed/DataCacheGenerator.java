/*
 * Finds cached data for a load by walking the cache keys in order. Each key is looked up in the
 * disk cache together with the helper's signature. For the first file found, it tries that file's
 * model loaders in turn until one yields load data with a usable load path, then starts that fetch
 * with itself as the callback. The key and loader indexes persist between calls, so a later
 * startNext resumes where the previous one stopped. Results go to cb tagged as data-disk-cache.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * Generates {@link DataFetcher DataFetchers} from cache files.
 */
public class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {

  public final List<CacheKey> sourceKeys;
  public final DecodeHelper<?> helper;
  public final DataFetcherGenerator.DataFetcherCallback cb;

  /**
   * Starts at -1 because startNext increments before indexing, so the first lookup uses key 0.
   */
  public int sourceKeyIndex = -1;
  public List<ModelLoader<File, ?>> modelLoaders;
  public int modelLoaderIndex;
  public volatile ModelLoader.LoadData<?> loadData;
  public File cacheFile;
  public CacheKey currentKey;

  public DataCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.DataFetcherCallback cb) {
    this(helper.getCacheKeys(), helper, cb);
  }

  public DataCacheGenerator(List<CacheKey> cacheKeys, DecodeHelper<?> helper, DataFetcherGenerator.DataFetcherCallback cb) {
    this.sourceKeys = cacheKeys;
    this.helper = helper;
    this.cb = cb;
  }

  @Override
  public boolean startNext()
  {
    while (true) {
      // While loaders remain for the current file, the method returns here either way. It returns
      // true once a fetch starts. It returns false if this file's remaining loaders give nothing
      // usable, without moving on to the next key in this call.
      if (modelLoaders != null && hasNextModelLoader()) {
        loadData = null;
        boolean started = false;
        while (!started && hasNextModelLoader()) {
          ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
          loadData =
              modelLoader.buildLoadData(
                  cacheFile, helper.width, helper.height, helper.options);
          // Load data is used only if the helper has a load path for the fetcher's data class;
          // otherwise the next loader is tried.
          if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
            started = true;
            loadData.fetcher.loadData(helper.priority, this);
          }
        }
        return started;
      }
      // Otherwise a) we're done with the models for this file and need to move on to the next one
      // or b) we haven't started looking at models for this file yet and need to find the models
      // for the file.
      sourceKeyIndex++;
      if (sourceKeyIndex >= sourceKeys.size()) {
        return false;
      }
      CacheKey sourceKey = sourceKeys.get(sourceKeyIndex);
      DataCacheKey originalKey = new DataCacheKey(sourceKey, helper.signature);
      cacheFile = helper.getDiskCache().get(originalKey);
      // On a cache miss, modelLoaders keeps the previous, already exhausted list, so the loop
      // moves to the next key. A found file with no loaders does the same.
      if (cacheFile != null) {
        this.currentKey = sourceKey;
        modelLoaders = helper.glideContext.registry.getModelLoaders(cacheFile);
        modelLoaderIndex = 0;
      }
    }
  }

  private boolean hasNextModelLoader() {
    return modelLoaderIndex < modelLoaders.size();
  }

  @Override
  public void cancel() {
    // loadData is volatile and startNext may replace it. Reading it once into a local makes the
    // null check and the cancel act on the same value.
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    // currentKey is passed both as the source key and as the last argument, and loadData.fetcher
    // is the fetcher that delivered the data.
    cb.onDataReady(currentKey, data, loadData.fetcher, com.bumptech.glide.load.a.DATA_DISK_CACHE, currentKey);
  }

  @Override
  public void onLoadFailed(@NonNull Exception e) {
    cb.onLoadFailed(currentKey, e, loadData.fetcher, com.bumptech.glide.load.a.DATA_DISK_CACHE);
  }
}
