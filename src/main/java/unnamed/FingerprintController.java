/*
 * Looks up the platform fingerprint service from a context once, at construction; with a null
 * context it logs a warning and fingerprintManager stays null, so callers must check it before
 * use.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

@SuppressLint("NewApi")
public class FingerprintController {
	public CancellationSignal cancellationSignal;
	public FingerprintManager fingerprintManager;

	/**
	 * Constructor.
	 *
	 * @param context the context.
	 */
	public FingerprintController(Context context) {
		if (context == null) {
			UiLog.warn("FingerprintController", "FingerprintController", "Invalid context!");
		}
		else {
			fingerprintManager = context.getSystemService(FingerprintManager.class);
		}
	}
}
