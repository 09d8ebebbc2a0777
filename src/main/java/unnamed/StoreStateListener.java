package unnamed;

/**
 * Hears, through the store controller, of a sticker package whose installation failed
 * (onPackageClicked) or was canceled (onItemRemoved).
 */
public interface StoreStateListener {

    void onPackageClicked(Identifiable item);

    void onItemRemoved(Identifiable item);
}
