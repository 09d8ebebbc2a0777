/*
 * Receives two notifications: an index change and a reset.
 */
package unnamed;

public interface PageCallbacks {
    void onIndexChanged(int index);

    void onReset();
}
