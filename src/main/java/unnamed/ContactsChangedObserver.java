/*
 * Shared observer that drops the ContactManager instance on each change; the value must be a
 * PlatformMode.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public final class ContactsChangedObserver implements ValueObserver {
	public static final ContactsChangedObserver instance = new ContactsChangedObserver();

	@Override
	public final void onChanged(Object value) {
		PlatformMode mode = (PlatformMode)value;
		ContactManager.invalidateInstance();
	}
}
