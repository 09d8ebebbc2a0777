/*
 * Exposes a version number, an active flag and a MessageSerializer returned as the mode.
 */
package unnamed;

public interface VersionedState {

    int getVersion();

    boolean isActive();

    MessageSerializer getMode();
}
