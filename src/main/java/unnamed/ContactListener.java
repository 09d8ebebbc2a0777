package unnamed;

/**
 * Listener of the changes of given contacts. An update may move the contact to a new id.
 */
public interface ContactListener {
    void onContactUpdated(long contactId, long previousId);

    void onContactDeleted(long contactId);
}
