/*
 * Registry of converter factories keyed by model class and data class that builds model loaders on
 * demand. Entries stay in registration order, and a lookup matches an entry when its classes are
 * supertypes of, or equal to, the requested ones. Each factory's convert call receives the
 * registry itself, so a factory can query it again; activeEntries marks the entries whose factory
 * is running so that nested lookups skip them. Several matches are combined into a
 * MultiModelLoader that uses the shared list pool. Public methods synchronize on the registry, and
 * loaderFromEntry is only called from within them.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ModelLoaderRegistry2 {
    @NonNull
    public final List<LoaderEntry<?, ?>> entries = new ArrayList();
    @NonNull
    public final NoOpFactory multiFactory;
    /**
     * Entries whose factory is being run; LoaderEntry defines no equals, so membership is by
     * identity.
     */
    public final Set<LoaderEntry<?, ?>> activeEntries = new HashSet();
    public static final NoOpFactory EMPTY_FACTORY = new NoOpFactory();
    /**
     * Returned when nothing matched but some entries were skipped as active; it handles no model
     * and builds null load data.
     */
    public static final ModelLoader<Object, Object> EMPTY_LOADER = new EmptyModelLoader();
    /**
     * Passed to every MultiModelLoader that getLoader creates.
     */
    public final Pools.Pool<List<Throwable>> listPool;

    public ModelLoaderRegistry2(@NonNull Pools.Pool<List<Throwable>> listPool) {
        this.listPool = listPool;
        this.multiFactory = EMPTY_FACTORY;
    }

    /**
     * Duplicates are kept, so registering the same pair twice yields two loaders later.
     */
    public synchronized <Model, Data> void register(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull Converter<? extends Model, ? extends Data> factory) {
        LoaderEntry<?, ?> entry = new LoaderEntry<>(modelClass, dataClass, factory);
        this.entries.add(this.entries.size(), entry);
    }

    @NonNull
    public final <Model, Data> ModelLoader<Model, Data> loaderFromEntry(@NonNull LoaderEntry<?, ?> entry) {
        // The factory receives this registry; a null result throws with the given message.
        ModelLoader<Model, Data> loader = (ModelLoader<Model, Data>) entry.factory.convert(this);
        return Objects.requireNonNull(loader, "Argument must not be null");
    }

    @NonNull
    public synchronized <Model, Data> ModelLoader<Model, Data> getLoader(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList();
            boolean ignoredAnyEntries = false;

            Iterator<LoaderEntry<?, ?>> iterator = this.entries.iterator();
            while (iterator.hasNext()) {
                LoaderEntry<?, ?> entry = iterator.next();
                // Entries already being resolved are skipped to avoid recursion
                if (this.activeEntries.contains(entry)) {
                    // Set for any active entry, even one whose classes would not have matched.
                    ignoredAnyEntries = true;
                    continue;
                }
                if (entry.handles(modelClass, dataClass)) {
                    // The entry is marked only while its factory runs, so a nested lookup from
                    // that factory skips it.
                    this.activeEntries.add(entry);
                    loaders.add(this.loaderFromEntry(entry));
                    this.activeEntries.remove(entry);
                }
            }

            if (loaders.size() > 1) {
                return new MultiModelLoader<>(loaders, this.listPool);
            }

            if (loaders.size() == 1) {
                return loaders.get(0);
            }

            if (!ignoredAnyEntries) {
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
            return (ModelLoader<Model, Data>) EMPTY_LOADER;
        } catch (Throwable t) {
            // Clears every active entry, including those of outer lookups higher in a nested
            // chain, then rethrows the original error.
            this.activeEntries.clear();
            throw t;
        }
    }

    @NonNull
    public synchronized <Model> List<ModelLoader<Model, ?>> getAllLoaders(@NonNull Class<Model> modelClass) {
        try {
            List<ModelLoader<Model, ?>> loaders = new ArrayList();

            for (LoaderEntry<?, ?> entry : this.entries) {
                // If the entry is active, or the entry doesn't handle the model class, continue.
                if (this.activeEntries.contains(entry) || !entry.modelClass.isAssignableFrom(modelClass)) {
                    continue;
                }

                // Add the entry to the list of active entries.
                this.activeEntries.add(entry);

                // Convert the entry to a ModelLoader and add it to the list of loaders.
                loaders.add(this.loaderFromEntry(entry));

                // Remove the entry from the list of active entries.
                this.activeEntries.remove(entry);
            }

            return loaders;
        } catch (Throwable t) {
            this.activeEntries.clear();
            throw t;
        }
    }

    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> result = new ArrayList();
        for (LoaderEntry<?, ?> entry : this.entries) {
            // If the result list doesn't contain data class and the entry's model class is assignable from the model class.
            if (!result.contains(entry.dataClass) && entry.modelClass.isAssignableFrom(modelClass)) {
                // Add the data class to the result list.
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    @NonNull
    public synchronized <Model, Data> List<Converter<? extends Model, ? extends Data>> removeLoaders(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        List<Converter<? extends Model, ? extends Data>> factories = new ArrayList();
        Iterator<LoaderEntry<?, ?>> iterator = this.entries.iterator();

        while(iterator.hasNext()) {
            LoaderEntry entry = (LoaderEntry) iterator.next();
            if (entry.handles(modelClass, dataClass)) {
                iterator.remove();
                factories.add(entry.factory);
            }
        }

        return factories;
    }

    public static class EmptyModelLoader implements ModelLoader<Object, Object> {
        @Override
        public boolean handles(@NonNull Object model) {
            return false;
        }

        @Override
        @Nullable
        public ModelLoader.LoadData<Object> buildLoadData(@NonNull Object model, int width, int height, @NonNull RequestOptions options) {
            return null;
        }
    }

    public static class NoOpFactory {
    }

    /**
     * One registration: the classes it serves and the factory that builds its loader.
     */
    public static class LoaderEntry<Model, Data> {
        public final Class<Model> modelClass;
        public final Class<Data> dataClass;
        public final Converter<? extends Model, ? extends Data> factory;

        public LoaderEntry(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull Converter<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            // Example: an entry for Object and InputStream handles String with InputStream, but
            // not String with Object.
            return this.modelClass.isAssignableFrom(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
