package unnamed;

/**
 * Told by SketchTouchHandler when a touch on the sketch image starts (on down, and on every event
 * that goes to the sticker layer).
 */
public interface TouchEventListener {
    void onTouchStart();
}
