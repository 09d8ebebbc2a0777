package unnamed;

/**
 * Component of a ClientWrapper, handed out by ClientWrapper.getConfig().
 */
public class ClientConfig {
}
