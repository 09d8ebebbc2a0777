package unnamed;

/**
 * Performs the network requests of a {@link TaskQueue}.
 */
public interface NetworkClient {
}
