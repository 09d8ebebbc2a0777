package unnamed;

/**
 * A camera screen that receives the faces its camera controller detects.
 */
public interface CameraHelper {
}
