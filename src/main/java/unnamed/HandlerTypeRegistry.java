package unnamed;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a reusable {@link MultiClassKey} and a cache of class lists keyed by it.
 */
public class HandlerTypeRegistry {
  /**
   * The key reference can be swapped atomically. ArrayMap is not synchronized, so shared use of
   * the map needs outside locking.
   */
  public final AtomicReference<MultiClassKey> handlerRef = new AtomicReference<>();
  public final ArrayMap<MultiClassKey, List<Class<?>>> handlerTypes = new ArrayMap<>();
}
