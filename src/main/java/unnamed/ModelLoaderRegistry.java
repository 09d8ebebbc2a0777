/*
 * Pairs a Glide MultiModelLoaderFactory, built from the given pool of throwable lists, with a map
 * from model class to its loaders that starts empty.
 */
package unnamed;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Registry for creating and caching {@link ModelLoader}s. */
public class ModelLoaderRegistry {
  public final MultiModelLoaderFactory multiFactory;

  public final RegistryMap registry;

  public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> throwableListPool) {
    // The throwable-list pool goes only to the factory. The registry map does not use it.
    MultiModelLoaderFactory factory = new MultiModelLoaderFactory(throwableListPool);
    this.registry = new RegistryMap();
    this.multiFactory = factory;
  }

  /** A simple container for {@link ModelLoader ModelLoaders} by model class. */
  public static class RegistryMap {

    public static class ModelEntry<Model> {

      /**
       * Stores the given list reference directly, so later changes to that list show up here.
       */
      public final List<ModelLoader<Model, ?>> factories;

      public ModelEntry(
          List<ModelLoader<Model, ?>> factories) {
        this.factories = factories;
      }
    }

    /**
     * A plain HashMap, so any use from more than one thread needs outside locking.
     */
    public final Map<Class<?>, ModelEntry<?>> entriesByClass = new HashMap<>();
  }

}
