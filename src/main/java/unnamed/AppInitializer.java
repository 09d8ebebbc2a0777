package unnamed;

/**
 * One step of the app's start: a module readies itself when onInitialize is called.
 */
public interface AppInitializer {

    void onInitialize();
}
