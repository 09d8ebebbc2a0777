package unnamed;

/**
 * The dependencies that one step of a file send hands on to the next (TransferDependencies: the
 * operation and the repository that takes its next state).
 */
public interface ServiceModule {
}
