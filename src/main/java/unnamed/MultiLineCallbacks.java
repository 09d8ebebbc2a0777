package unnamed;

/**
 * The multi-line screen that a MultiLineAdapter lists the lines of (MultiLineFragmentBase).
 */
public interface MultiLineCallbacks {
}
