package unnamed;

/**
 * Component of a ClientWrapper, handed out by ClientWrapper.getRegistry().
 */
public class ClientRegistry {
}
