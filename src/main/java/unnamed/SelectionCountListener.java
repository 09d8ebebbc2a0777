/*
 * Notified with the selection count and whether a selection has started.
 */
package unnamed;

public interface SelectionCountListener {
    void onSelectionChanged(int selectionCount, boolean selectionStarted);
}
