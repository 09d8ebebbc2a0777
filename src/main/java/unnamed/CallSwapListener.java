package unnamed;

/**
 * Listener of contact photo changes, registered on the contact store for every contact
 * (ContactStore.addListener) or for given ids (ContactStore.bindListener).
 */
public interface CallSwapListener {
    void onContactPhotoChanged(long contactId);
}
