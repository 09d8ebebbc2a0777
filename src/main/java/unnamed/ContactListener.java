package unnamed;

/**
 * Listener of the changes of given contacts. An update may move the contact to a new id.
 */
public interface ContactListener {
    void onContactUpdated(long contactId, long previousId);

    void onContactDeleted(long contactId);

    /**
     * The contacts changed as a whole; a pure notification, nothing by default.
     */
    default void onContactsChanged() {
    }

    /**
     * One contact (or the setting keyed by this id) changed; a pure notification, nothing by default.
     */
    default void onContactUpdated(@androidx.annotation.NonNull String contactID) {
    }
}
