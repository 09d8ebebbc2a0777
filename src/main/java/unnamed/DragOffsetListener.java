package unnamed;

/**
 * Told how the sheet above a map is dragged, so that the map screen keeps its padding and its
 * bottom controls in step with it.
 */
public interface DragOffsetListener {

    /** The sheet moved by heightToMove; the map's bottom padding follows by distanceMapPadding. */
    void onDragOffset(float heightToMove, float distanceMapPadding);

    /** A drag of the sheet started. */
    void onDragStarted();

    /** A drag of the map ended. */
    void onMapDragEnded();

    /** Moves the bottom controls vertically by value pixels. */
    void translateBottomControls(float value);
}
