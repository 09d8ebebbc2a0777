package unnamed;

/**
 * Receives the drag, fling and scale gestures a TouchGestureDetector recognises.
 */
public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
