package unnamed;

public interface ViewSelectionCallback {

    void startSelection();

    void endSelection();

    void selectAll();

    void clearSelection();

    void hideSelection();

    void selectRange(int start, int end);

    boolean hasSelection();

    int getSelectionStart();

    int getSelectionCount();

    /**
     * Lets a caller check a range before passing it to selectRange.
     */
    boolean canSelectRange(int start, int end);
}
