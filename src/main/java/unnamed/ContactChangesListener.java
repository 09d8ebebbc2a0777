package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Listener of address book changes, told the ids of the contacts added, updated and deleted.
 */
public interface ContactChangesListener {
    void onContactsChanged(@NonNull Set<Long> added, @NonNull Set<Long> updated, @NonNull Set<Long> deleted);
}
