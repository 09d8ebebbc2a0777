package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Listener of the address book as a whole, registered with ContactManager.addContactsListener:
 * told when the contacts have changed, and once they are loaded (the screens that register while
 * the contacts are not loaded yet wait for it). The store tells it as a listener of address book
 * changes and of the cache's loads.
 */
public interface ContactsListener extends ContactChangesListener, CallTypeChangeListener {
    void onContactsChanged();

    default void onContactsLoaded() {
    }

    @Override
    default void onContactsChanged(@NonNull Set<Long> added, @NonNull Set<Long> updated, @NonNull Set<Long> deleted) {
        onContactsChanged();
    }

    @Override
    default void onCacheLoaded() {
        onContactsLoaded();
    }
}
