package unnamed;

/**
 * The type under which the MMS code holds its content resolver wrapper; SqliteWrapperImpl does
 * the calls.
 */
public interface SqliteWrapper {
}
