/*
 * Lazily builds one DefaultQRCodeManager and returns that same instance as the IQRCodeManager on
 * every later call.
 */
package sg.caltevia.tpg4gvoice.qrcode.management;

import unnamed.IQRCodeManager;

/**
 * Holder of the app's QR code manager.
 */
public final class QRCodeManager {

    private static IQRCodeManager instance;

    private QRCodeManager() {
    }

    /**
     * Synchronized, so concurrent first calls cannot create two managers.
     */
    public static synchronized IQRCodeManager getInstance() {
        if (instance == null) {
            instance = new DefaultQRCodeManager();
        }
        return instance;
    }
}
