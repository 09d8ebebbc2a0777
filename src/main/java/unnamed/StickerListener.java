package unnamed;

/**
 * Hears of a sticker package whose installation failed or was canceled.
 */
public interface StickerListener {

    void onOperationInstallFailed(String packageId);

    void onOperationInstallCanceled(String packageId);
}
