/*
 * Keeps sticker packages in memory keyed by name and hands storing and loading to background
 * tasks. Those tasks run through ThreadManager, each with the same strand key for the
 * "StickerCache" name and duplicatedPolicy 1. getCachedPackage returns null until the ready flag
 * is set.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StickerPackageCache
{
    public final Map<String, EventRecord> packages = new HashMap<>();
    public final Map<String, Sticker> cachedStickers = new ConcurrentHashMap<>();
    public boolean ready;
    
    public void cachePackage(EventRecord pkg)
    {
        // The package's duration field is stamped with the current time before it is stored and
        // queued.
        pkg.duration = System.currentTimeMillis();
        packages.put(pkg.name, pkg);
        WmcTask.Builder builder = new WmcTask.Builder("StickerCache".concat(".cachePackage"));
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("StickerCache"));
        builder.duplicatedPolicy = 1;
        builder.setRunnable(new TaskRunnable5(pkg));
        ThreadManager.execute(builder.build());
    }
    
    @Nullable
    public EventRecord getCachedPackage(@Nullable String packageId)
    {
        if (!ready)
        {
            UiLog.w("StickerCache", "getCachedPackage", "Cache is not ready yet. Results may be wrong!");
            return null;
        }
        if (TextUtils.isEmpty(packageId))
        {
            UiLog.w("StickerCache", "getCachedPackage", "Invalid package id");
            return null;
        }
        // Unknown ids also return null, the same as the not-ready and empty-id cases.
        return packages.get(packageId);
    }
    
    public Collection<EventRecord> getAllPackages()
    {
        // HashMap.values is a live view, so packages added later by cachePackage also appear in a
        // collection returned earlier.
        return packages.values();
    }
    
    public void loadCache(@NonNull Refreshable4 delegate)
    {
        UiLog.d("StickerCache", "initializeCache", "Initializing Sticker Cache");
        UiLog.d("StickerCache", "loadCache", "loading cache...");
        WmcTask.Builder builder = new WmcTask.Builder("StickerCache".concat(".loadCache"));
        builder.duplicatedPolicy = 1;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("StickerCache"));
        // The load task receives both this cache and the delegate.
        builder.setRunnable(new TaskRunnable2(this, delegate));
        ThreadManager.execute(builder.build());
    }
}
