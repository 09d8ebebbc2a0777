package unnamed;

/**
 * AbstractCameraEffect which does nothing.
 */
public class DefaultConstants extends AbstractCameraEffect {
    /**
     * A compile-time constant, so callers inline it and only pick up a change when recompiled.
     */
    public static final int DEFAULT_VALUE = 0;
}
