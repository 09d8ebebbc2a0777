package unnamed;

/**
 * Parameters of {@link CropScrollRunnable}: the image moves from its start center (startX, startY)
 * by (deltaX, deltaY) and, when zoomEnabled, its scale goes from startScale by deltaScale.
 */
public class CropScrollParams extends AnimationParams {
    public float startX;
    public float startY;
    public float deltaX;
    public float deltaY;
    public float startScale;
    public float deltaScale;
    public boolean zoomEnabled;
}
