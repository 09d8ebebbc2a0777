package unnamed;

/**
 * Profile holder, handed out by ClientWrapper.getProfile().
 */
public class ClientHolder {
}
