package unnamed;

/**
 * Settings component of a ClientWrapper, handed out by ClientWrapper.getSettings().
 */
public class ClientSettings {
}
