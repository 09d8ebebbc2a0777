/*
 * Holds a single mutable static LibraryLogger slot, null until something assigns it.
 */
package unnamed;

public final class TaskLoggerHolder {
    public static LibraryLogger instance = null;
}
