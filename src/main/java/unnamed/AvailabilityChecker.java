/*
 * Declares a single query that reports whether something is available.
 */
package unnamed;

public interface AvailabilityChecker {
    boolean isAvailable2();
}
