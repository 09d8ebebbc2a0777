package unnamed;

/**
 * An action that Functions hands out as a shared no-op; its callers only pass it around.
 */
public interface Action {
}
