package unnamed;

/**
 * Bounds changes and vertical offset changes arrive through separate callbacks, so one can occur
 * without the other.
 */
public interface BoundsChangeListener {

    /**
     * Called when the bounds change.
     *
     * @param left   left position
     * @param top    top position
     * @param right  right position
     * @param bottom bottom position
     */
    void onBoundsChanged(int left, int top, int right, int bottom);

    /**
     * Called when the vertical offset changes.
     *
     * @param yOffset new vertical offset
     */
    void onOffsetChanged(int yOffset);
}
