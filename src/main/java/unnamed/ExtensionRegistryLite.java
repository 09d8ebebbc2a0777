/*
 * Holds protocol buffer extensions keyed by containing object and field number. The no-argument
 * constructor gives a mutable HashMap. The boolean constructor gives a fixed empty map, which
 * backs the shared EMPTY_REGISTRY built in the static block.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Container which stores protocol buffer extensions. */
public class ExtensionRegistryLite {
  public static volatile ExtensionRegistryLite globalInstance;

  public final Map<ObjectIntPair, com.google.protobuf.GeneratedMessageLite.GeneratedExtension<?, ?>> extensionsByKey;

  /** Construct a new, empty instance. */
  public ExtensionRegistryLite() {
    this.extensionsByKey = new HashMap<>();
  }

  /** Construct a new, empty instance. */
  public ExtensionRegistryLite(boolean noExtensionsToAdd) {
    this.extensionsByKey = Collections.emptyMap();
  }


  /** Pair of an object, compared by identity, and a number. */
  public static final class ObjectIntPair {
    public final Object object;
    public final int number;

    public ObjectIntPair(final Object object, final int number) {
      this.object = object;
      this.number = number;
    }

    @Override
    public final boolean equals(final Object o) {
      if (!(o instanceof ObjectIntPair)) {
        return false;
      }
      final ObjectIntPair other = (ObjectIntPair) o;
      // Compares object by reference rather than equals, so two distinct but equal objects give
      // different keys.
      return object == other.object && number == other.number;
    }

    @Override
    public final int hashCode() {
      // Mixes the identity hash with the number; for example, identity hash 2 and number 5 give 2
      // * 65535 + 5 = 131075.
      return (System.identityHashCode(object) * ((1 << 16) - 1)) + number;
    }
  }

  public static final ExtensionRegistryLite EMPTY_REGISTRY;

  static {
    try {
      Class.forName("com.google.protobuf.Extension");
    } catch (ClassNotFoundException e) {
      // Ignore it.
    }
    EMPTY_REGISTRY = new ExtensionRegistryLite(true);
  }

}
