package unnamed;

/**
 * The app-state tracker that AppStateManager.getInstance() hands out (AppStateManagerImpl): every
 * caller casts it to AppStateManagerImpl for its listener lists and background flag.
 */
public interface AppStateHandler {
}
