package unnamed;

/**
 * Component of a ClientWrapper, handed out by ClientWrapper.getTracker().
 */
public class ClientTracker {
}
