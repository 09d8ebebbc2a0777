package unnamed;

/**
 * Cache that a {@link TaskQueue} serves its cache queue from.
 */
public interface ResponseCache {
}
