package unnamed;

/**
 * The QR code manager that QRCodeManager.getInstance() hands out (DefaultQRCodeManager).
 */
public interface IQRCodeManager {
}
