package unnamed;

/**
 * Token store, handed out by ClientWrapper.getContacts().
 */
public class TokenStore {
}
