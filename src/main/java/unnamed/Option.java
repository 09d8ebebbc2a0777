package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * A keyed option with a default value and an updater that writes the option's value into a
 * {@link MessageDigest}. Two options are equal when their keys are equal.
 */
@SuppressWarnings("unused")
public final class Option<T> {
    /**
     * Shared updater that ignores all its arguments, so options built with it add nothing to a
     * digest. That is also why emptyUpdater can hand it out for any T through an unchecked cast.
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        @NonNull byte[] keyBytes,
                        @NonNull Object value,
                        @NonNull MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    /**
     * Not assigned anywhere in this class. It is volatile, so a value written by one thread is
     * seen by others.
     */
    public volatile byte[] keyBytes;
    public final String key;
    @Nullable
    public final T value;
    public final CacheKeyUpdater<T> updater;

    /**
     * Creates a new option with the given key, default value and {@link Option.CacheKeyUpdater}.
     *
     * @param key             A non-null, non-empty key that identifies the option.
     * @param defaultValue    The default value, may be {@code null}.
     * @param cacheKeyUpdater An object that updates the {@link MessageDigest} with the given value.
     */
    public Option(
            @NonNull String key,
            @Nullable T defaultValue,
            @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
        // TextUtils.isEmpty is true for both null and "". Either one throws here, before any field
        // is assigned.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = defaultValue;
        // A null updater fails here with a NullPointerException rather than later, when a digest
        // is updated.
        this.updater = Objects.requireNonNull(cacheKeyUpdater, "Argument must not be null");
    }

    /**
     * Creates an option with the given key and default value whose updater does nothing.
     */
    @NonNull
    public static <T> Option<T> of(@NonNull String key, @NonNull T value) {
        // Options made here never affect a digest, because they get the shared no-op updater.
        return new Option<>(key, value, Option.<T>emptyUpdater());
    }

    // unchecked cast is safe here, because we never use T.
    @SuppressWarnings("unchecked")
    private static <T> CacheKeyUpdater<T> emptyUpdater() {
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    /**
     * Equality uses only the key. Two options with the same key but different defaults or updaters
     * count as the same entry in maps and sets.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, so it hashes the key alone.
        return key.hashCode();
    }

    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("Option{key='").append(key).append('\'').append('}').toString();
    }

    /**
     * An interface for updating a cache key with the data of the given object.
     *
     * @param <T> The type of object that will affect the cache key.
     */
    public interface CacheKeyUpdater<T> {
        /**
         * Update the {@link MessageDigest} given the passed in
         * {@code keyBytes} and {@code object}.
         * @param keyBytes the bytes of the key.
         * @param object the object that affects the cache key.
         * @param messageDigest the digest to update.
         */
        void update(
                @NonNull byte[] keyBytes, @NonNull T object, @NonNull MessageDigest messageDigest);
    }
}
