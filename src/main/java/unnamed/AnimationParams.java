package unnamed;

/**
 * Timing of a crop animation ({@link CropAnimation}): it runs from startTime for duration
 * milliseconds, then ends.
 */
public class AnimationParams {
    /** When the animation started, in milliseconds (System.currentTimeMillis) */
    public long startTime;
    /** Length of the animation in milliseconds */
    public long duration;
}
