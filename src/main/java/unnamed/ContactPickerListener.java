package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Receives contact and entry changes for a conversation list and answers whether an entry is
 * selected.
 */
public interface ContactPickerListener {
	public void onContactsUpdated(@NonNull Set<Contact3> contacts);

	public void onContactRemoved(@NonNull Contact3 contacts);

	public void onStatusChanged(int status, @NonNull Contact3 contact);

	public void onEntryAdded(@NonNull ParameterItem entry);

	public void onEntryUpdated(int updateCode, @NonNull ParameterItem entry);

	public void onEntriesRemoved(@NonNull final Set<ParameterItem> entries, final String recipientId);

	public boolean isEntrySelected(ParameterItem storeConversationId);

	/** The contact picker was shown; nothing by default. */
	default void onPickerShown() {
	}

	/** The contact picker was hidden; nothing by default. */
	default void onPickerHidden() {
	}
}
