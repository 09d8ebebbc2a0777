package unnamed;

/**
 * Hears whether the sticker store is busy loading.
 */
public interface StatusCallback2 {

    void onStatusChanged(boolean isBusy);
}
