package unnamed;

/**
 * View that follows the scale and rotation gestures of an image: WMCImageView implements it and
 * CropAnimation2 animates it.
 */
public interface ImageTarget {

    /**
     * Called when the image scale changed around the given focus point.
     */
    void onScaleChanged(float scale, float focusX, float focusY);

    /**
     * Called when the image rotation changed around the given focus point.
     */
    void onRotationChanged(float degrees, float focusX, float focusY);
}
