package unnamed;

public final class GlobalStateHolder {
    private static GlobalState instance;

    private GlobalStateHolder() {

    }

    /**
     * Null until setInstance is called; nothing here synchronizes access.
     */
    public static GlobalState getInstance() {
        return instance;
    }

    public static void setInstance(GlobalState instance) {
        GlobalStateHolder.instance = instance;
    }
}
