/*
 * Lets callers read media source settings and ask whether initialization has finished.
 */
package unnamed;

public interface CopyableBase {

    ChatMediaSource getSettings();

    boolean isInitialized();
}
