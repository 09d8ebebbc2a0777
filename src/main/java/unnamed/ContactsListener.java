package unnamed;

/**
 * Listener of the address book as a whole, registered with ContactManager.addContactsListener:
 * told when the contacts have changed, and once they are loaded (the screens that register while
 * the contacts are not loaded yet wait for it).
 */
public interface ContactsListener {
    void onContactsChanged();

    default void onContactsLoaded() {
    }
}
