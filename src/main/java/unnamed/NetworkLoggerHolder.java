/*
 * Holds one process-wide LibraryLogger in a mutable static field, null until assigned.
 */
package unnamed;

public final class NetworkLoggerHolder {

    public static LibraryLogger instance;
}
