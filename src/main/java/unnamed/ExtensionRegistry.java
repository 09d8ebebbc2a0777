/*
 * Holds protobuf extension entries. getInstance() prefers the registry returned by the static
 * getEmptyRegistry method of the class that ProtobufRegistryLoader found. Otherwise it returns the
 * local EMPTY instance, whose entries are an immutable empty map whatever flag is passed.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistry {
    public Map<Object, Object> entries;
    public static final ExtensionRegistry EMPTY;

    static {
        try {
            Class.forName("com.google.protobuf.Extension");
        } catch (ClassNotFoundException ignored) {  // Preloads the Extension class if present
        }
        EMPTY = new ExtensionRegistry(true);
    }

    public static ExtensionRegistry getInstance() {
        Class<?> clazz = ProtobufRegistryLoader.EXTENSION_REGISTRY_CLASS;
        if (clazz != null) {
            try {
                // Any reflection failure, such as a missing method or a call that throws, falls
                // back to EMPTY.
                return (ExtensionRegistry) clazz.getDeclaredMethod("getEmptyRegistry").invoke(null);
            } catch (Exception e) { // Fall back to the empty registry
            }
        }
        return EMPTY;
    }

    public ExtensionRegistry() {
        new HashMap<Object, Object>();
    }

    public ExtensionRegistry(final boolean pUnmodifiable) {
        entries = Collections.emptyMap();
    }
}
