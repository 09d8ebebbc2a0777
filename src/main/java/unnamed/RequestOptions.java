package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

/** A set of options that can be written into a cache key digest. */
public final class RequestOptions implements CacheKey {

    public final ArrayMap<Option<?>, Object> values = new HashCachedArrayMap<>();

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Keys are digested in the map's index order. Each key's UTF-8 bytes are cached on the
        // Option itself on first use and reused afterwards.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            Option.CacheKeyUpdater callback = key.updater;
            if (key.keyBytes == null) {
                key.keyBytes = key.key.getBytes(CHARSET_UTF8);
            }
            callback.update(key.keyBytes, value, messageDigest);
        }
    }

    /**
     * Retrieves the value stored for the given {@link Option}, or the default value of the
     * {@link Option} if it is not contained in these options.
     */
    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // containsKey is checked rather than a null from get, so an explicitly stored null is
        // returned instead of the default.
        return values.containsKey(option) ? (T) values.get(option) : option.value;
    }

    /**
     * Copies all options from the provided {@link RequestOptions} into this object, overwriting
     * existing values.
     */
    public void merge(@NonNull RequestOptions other) {
        // Values from other replace values under the same option. Options only present here are
        // kept.
        this.values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RequestOptions) {
            RequestOptions other = (RequestOptions) o;
            // Equality and hash depend only on the stored values, so instances holding the same
            // options act as the same cache key.
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("Options{values=").append(values).append('}').toString();
    }
}
