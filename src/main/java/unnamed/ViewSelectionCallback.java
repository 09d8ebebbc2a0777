package unnamed;

public interface ViewSelectionCallback {

    void onDragStart();

    void onDragEnd();

    void updatePosition();

    void onDragCancel();

    void saveFraction();

    void moveTo(int x, int y);

    boolean isEnabled();

    int getX();

    int getY();

    /**
     * Lets a caller check a position before passing it to moveTo.
     */
    boolean isDragAllowed(int x, int y);
}
