/*
 * Object pooling built on androidx Pools. createPool wraps a SimplePool of the given size in a
 * FactoryPool, which creates a new instance through the Factory whenever the pool is empty.
 * acquire and release also flip the recycled flag on each Poolable's state verifier, and release
 * runs the Resetter before handing the object back to the underlying pool.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {

    public interface Poolable {
        @NonNull
        StateVerifier getStateVerifier();
    }

    public static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        Pools.SimplePool<T> pool = new Pools.SimplePool<>(size);
        //noinspection unchecked
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) NO_OP_RESETTER;
        return new FactoryPool<>(pool, factory, resetter);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;

        public final Resetter<T> resetter;

        public final Pools.Pool<T> pool;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                           @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty SimplePool returns null, which triggers creation through the factory; new
            // objects are logged only when verbose logging is enabled for the FactoryPools tag.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", IntFeatures.builderOf("Created new ").append(result.getClass()).toString());
                }
            }
            // The cast assumes the verifier is a DefaultStateVerifier; any other implementation
            // throws ClassCastException here and in release.
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getStateVerifier()).recycled = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getStateVerifier()).recycled = true;
            }
            resetter.reset(instance);
            // Returns false when the pool is already full, in which case the instance is not kept.
            return pool.release(instance);
        }
    }
}
