/*
 * Static holder for one shared LinksConfig; getInstance returns null until setInstance is called,
 * and the last value set wins.
 */
package unnamed;

public final class GlobalStateHolder {
    private static LinksConfig instance;

    private GlobalStateHolder() {

    }

    public static LinksConfig getInstance() {
        return instance;
    }

    public static void setInstance(LinksConfig instance) {
        GlobalStateHolder.instance = instance;
    }
}
