package unnamed;

public class LazySingleton {

    public static volatile LazySingleton instance;

    /**
     * Creates the shared instance on first use. The lock is taken only while the instance is still
     * null.
     */
    public static LazySingleton getInstance() {
        if (instance == null) {
            synchronized (LazySingleton.class) {
                if (instance == null) {
                    instance = new LazySingleton();
                }
            }
        }
        return instance;
    }

    /**
     * Told when the settings server pushes a settings update (CentralizedSettingsManager, which
     * refreshes the settings itself). Like every other call on this instance, it does nothing more.
     */
    public void onSettingsUpdateRequested() {
    }
}
