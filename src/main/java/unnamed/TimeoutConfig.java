package unnamed;

/**
 * Marks a holder of timeout values (TimeoutSettings); its callers use no member of it.
 */
public interface TimeoutConfig {
}
