/*
 * Declares a single availability check for actions that can be checked.
 */
package unnamed;

public interface CheckableAction {
    boolean isAvailable();
}
