/*
 * Read and write access to an item's muted and hidden flags.
 */
package unnamed;

public interface ToggleState {
    boolean isMuted();

    void setMuted(boolean muted);

    boolean isHidden();

    void setHidden(boolean hide);
}
