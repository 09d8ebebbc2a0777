package unnamed;

/**
 * Hears whether the sticker store is busy loading.
 */
public interface BusyStateCallback {

    void onStatusChanged(boolean isBusy);
}
