package unnamed;

/**
 * Base of the camera effects (AbstractCameraEffect). Nothing calls a member of it.
 */
public abstract class CameraEffectBase {
}
