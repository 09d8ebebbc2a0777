package unnamed;

/**
 * The app's audio player and recorder, as its holder hands it out (ByteRangeCopier.getInstance();
 * MediaManagerImpl is the implementation).
 */
public interface MediaManager {
}
