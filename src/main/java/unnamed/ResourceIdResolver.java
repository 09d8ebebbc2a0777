package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Resolves resource IDs for resource tools and caches the results.
 */
public class ResourceIdResolver {
    public final SparseIntArray cache = new SparseIntArray();
    public ResourceIdProvider provider;

    public ResourceIdResolver(@NonNull ResourceIdProvider provider) {
        Objects.requireNonNull(provider, "null reference");
        this.provider = provider;
    }

    /**
     * Resolves an ID available for the specified resource tool, using the cache where possible.
     *
     * @param context               instance of {@link Context} to be used.
     * @param requestedResourceTool instance of the resource tool for which the ID will be resolved.
     * @return 0 if the resource tool has no resource ID, otherwise the cached or resolved ID.
     */
    public int resolveId(@NonNull Context context, @NonNull ApiDefinition.GoogleApiListener requestedResourceTool) {
        Objects.requireNonNull(context, "null reference");
        Objects.requireNonNull(requestedResourceTool, "null reference");

        int id = 0;
        if (!requestedResourceTool.hasResourceId()) return id;

        int requestedId = requestedResourceTool.getResourceId();

        // -1 marks "not cached". Any cached value, including 0, is returned without calling the
        // provider.
        id = cache.get(requestedId, -1);
        if (id == -1) {
            // Look in the cache for a later ID that already resolved to 0.
            for (int idx = 0; idx < cache.size(); ++idx) {
                int key = cache.keyAt(idx);
                if (key > requestedId && cache.get(key) == 0) {
                    // A later ID resolved to 0, so the requested one resolves to 0 as well.
                    id = 0;
                    break;
                }
            }

            if (id == -1) {
                id = provider.getResourceId(context, requestedId);
            }

            // Each result is cached, so the provider is asked at most once per ID. The exception
            // is a provider result of -1, which is stored but still treated as a miss next time.
            cache.put(requestedId, id);
        }
        return id;
    }
}
