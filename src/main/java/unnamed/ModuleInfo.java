package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A feature module of the app: a tab of the main screen (its class is a fragment) or a manager
 * that ModuleManager starts (getInstance) and hooks (bindSettings, subscribeNotifications,
 * resetModule) by reflection. A module whose class is not in the build has no implementation class.
 */
public final class ModuleInfo {

    /** Name of the module; for a tab also the tag of its fragment ("Chat", "Contacts" ...) */
    @NonNull
    public final String name;

    /** Position of the tab; also the id of its destination and of its item in the bottom bar */
    public final int order;

    public final boolean enabled;

    /** Whether ModuleManager creates the module when COMLib is set up */
    public final boolean preloaded;

    /** The tab item of the bottom bar, a class with a (int id, TabItem.ActionListener) or an (TabItem.ActionListener) constructor */
    @Nullable
    public final String tabItemClassName;

    /** String resource of the tab's title */
    public final int titleRes;

    @NonNull
    private final String className;

    private Class<?> implementation;

    private boolean resolved;

    public ModuleInfo(@NonNull String name, @NonNull String className, int order, boolean enabled, boolean preloaded,
                      @Nullable String tabItemClassName, int titleRes) {
        this.name = name;
        this.className = className;
        this.order = order;
        this.enabled = enabled;
        this.preloaded = preloaded;
        this.tabItemClassName = tabItemClassName;
        this.titleRes = titleRes;
    }

    /**
     * @return the class of the module, null when the build does not hold it
     */
    @Nullable
    public synchronized Class<?> getImplementationClass() {
        if (!resolved) {
            resolved = true;
            try {
                implementation = Class.forName(className, false, ModuleInfo.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                UiLog.warn("ModuleInfo", "getImplementationClass", "Module not available: " + className);
            }
        }
        return implementation;
    }

    @NonNull
    @Override
    public String toString() {
        return "ModuleInfo(name=" + name + ", class=" + className + ", order=" + order + ")";
    }
}
