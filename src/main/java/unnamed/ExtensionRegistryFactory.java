/*
 * Finds a protobuf extension registry, trying in turn the full ExtensionRegistry's
 * loadGeneratedRegistry, a loader class created by name, every ExtensionRegistryLoader found
 * through ServiceLoader, and finally an empty registry. The static initializer checks once whether
 * the full registry class can be loaded, and callStaticMethod reflectively calls its no-argument
 * static methods. Failures on the full-registry route fall through to the next option, while
 * reflection failures on the loader route become IllegalStateException.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ExtensionRegistryFactory {
    /**
     * Null when com.google.protobuf.ExtensionRegistry cannot be loaded; every reflective call on
     * it is guarded by a null check.
     */
    public static final Class<?> extensionRegistryClass;

    /**
     * Requires extensionRegistryClass to be non-null; any reflection failure is thrown to the
     * caller, and the result is cast to ExtensionRegistryLite.
     */
    public static final ExtensionRegistryLite callStaticMethod(String str) throws Exception {
        Class<?> cls = extensionRegistryClass;
        return (ExtensionRegistryLite) cls.getDeclaredMethod(str, new Class[0]).invoke(null, new Object[0]);
    }

    static {
        Class<?> cls;
        try {
            cls = Class.forName("com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException unused) {
            cls = null;
        }
        extensionRegistryClass = cls;
    }

    public static ExtensionRegistryLite loadRegistry() {
        ExtensionRegistryLite extensionRegistryLite;
        ExtensionRegistryLite extensionRegistryLite2 = null;
        if (extensionRegistryClass != null) {
            try {
                // Any exception counts as no registry, so the loader route runs next.
                extensionRegistryLite = callStaticMethod("loadGeneratedRegistry");
            } catch (Exception unused) {
                extensionRegistryLite = null;
            }
        } else {
            extensionRegistryLite = null;
        }
        if (extensionRegistryLite == null) {
            ExtensionRegistryLite globalInstance = ExtensionRegistryLite.globalInstance;
            ClassLoader classLoader = ExtensionRegistryLoader.class.getClassLoader();
            Logger logger = ExtensionRegistryLoader.logger;
            Class cls = ExtensionRegistryLite.class;
            String str2;
            // With cls set to ExtensionRegistryLite.class, the equality test selects
            // ExtensionRegistryLoader.loaderClassName as the class to create.
            if (cls.equals(ExtensionRegistryLite.class)) {
                str2 = ExtensionRegistryLoader.loaderClassName;
            } else {
                if (cls.getPackage().equals(ExtensionRegistryLoader.class.getPackage())) {
                    str2 = String.format("%s.BlazeGenerated%sLoader", new Object[]{cls.getPackage().getName(), cls.getSimpleName()});
                } else {
                    throw new IllegalArgumentException(cls.getName());
                }
            }
            try {
                // Initializes the named class through this class's loader, builds it with its
                // public no-argument constructor and calls load(); only ClassNotFoundException
                // moves on to ServiceLoader.
                extensionRegistryLite2 = (ExtensionRegistryLite) cls.cast(((ExtensionRegistryLoader) Class.forName(str2, true, classLoader).getConstructor(new Class[0]).newInstance(new Object[0])).load());
            } catch (ClassNotFoundException unused2) {
                // A provider that fails with ServiceConfigurationError is logged at SEVERE and
                // skipped; the others are still collected.
                Iterator it = ServiceLoader.load(ExtensionRegistryLoader.class, classLoader).iterator();
                ArrayList arrayList = new ArrayList();
                while (it.hasNext()) {
                    try {
                        arrayList.add((ExtensionRegistryLite) cls.cast(((ExtensionRegistryLoader) it.next()).load()));
                    } catch (ServiceConfigurationError e) {
                        Level level = Level.SEVERE;
                        String simpleName = cls.getSimpleName();
                        logger.logp(level, "com.google.protobuf.GeneratedExtensionRegistryLoader", "load", simpleName.length() != 0 ? "Unable to load ".concat(simpleName) : new String("Unable to load "), e);
                    }
                }
                // One registry is used as is, several are merged through the static
                // combine(Collection) method, and none leaves the result null for the fallback
                // below; for example, three loaders yield one combined registry.
                if (arrayList.size() == 1) {
                    extensionRegistryLite2 = (ExtensionRegistryLite) arrayList.get(0);
                } else if (arrayList.size() != 0) {
                    try {
                        extensionRegistryLite2 = (ExtensionRegistryLite) cls.getMethod("combine", Collection.class).invoke(null, arrayList);
                    } catch (NoSuchMethodException e2) {
                        throw new IllegalStateException(e2);
                    } catch (IllegalAccessException e3) {
                        throw new IllegalStateException(e3);
                    } catch (InvocationTargetException e4) {
                        throw new IllegalStateException(e4);
                    }
                }
            } catch (NoSuchMethodException e5) {
                throw new IllegalStateException(e5);
            } catch (InstantiationException e6) {
                throw new IllegalStateException(e6);
            } catch (IllegalAccessException e7) {
                throw new IllegalStateException(e7);
            } catch (InvocationTargetException e8) {
                throw new IllegalStateException(e8);
            }
            extensionRegistryLite = extensionRegistryLite2;
        }
        // getEmptyRegistry is preferred when the full registry class exists; if that call throws,
        // EMPTY_REGISTRY is used instead.
        if (extensionRegistryLite == null) {
            if (extensionRegistryClass != null) {
                try {
                    return callStaticMethod("getEmptyRegistry");
                } catch (Exception unused3) {
                }
            }
            extensionRegistryLite = ExtensionRegistryLite.EMPTY_REGISTRY;
        }
        return extensionRegistryLite;
    }
}
