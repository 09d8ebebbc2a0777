package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.Date;

/**
 * A listener of the QR code manager (MyQrCodeFragment while resumed): told, off the main thread,
 * when the own QR code is ready, when a request starts or ends loading, when the code has to be
 * refreshed and when a request was cancelled.
 */
public interface MyQrCodeListener {

    /** The own QR code image is ready at qrCodePath (from qrCodeDate); needsRefresh asks for a newer one. */
    @WorkerThread
    void onStateChanged(@Nullable String qrCodePath, @Nullable Date qrCodeDate, boolean needsRefresh);

    @WorkerThread
    void setLoading(boolean isLoading);

    /** The code shown is out of date. */
    @WorkerThread
    void onRefresh();

    /** The request ended without a code. */
    @WorkerThread
    void onCancel();
}
