/*
 * Holds a shared fallback entry typed entirely on Object with one identity-transforming path, plus
 * a map from multi-class keys to entries.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class ResolverCache {
  public static final ResolverEntry<?, ?, ?> emptyEntry =
      new ResolverEntry<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new ResolverPath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.<Object>emptyList(),
                  new IdentityTransformation<>(),
                  null)),
          null);
  public final ArrayMap<MultiClassKey, ResolverEntry<?, ?, ?>> entries = new
      ArrayMap<>();
  /**
   * Single key slot that any thread can read and replace atomically.
   */
  public final AtomicReference<MultiClassKey> keyReference = new AtomicReference<>();

}
