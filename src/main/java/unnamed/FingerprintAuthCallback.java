/*
 * Maps FingerprintManager authentication callbacks onto the privacy manager. Errors and help
 * messages become numeric statuses passed to notifyAuthenticationError, and a successful match
 * calls notifyAuthenticationSucceeded.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    public final AppPrivacyManagerImpl authenticator;

    public FingerprintAuthCallback(final AppPrivacyManagerImpl manager) {
        authenticator = manager;
    }

    @Override
    public void onAuthenticationError(final int errorCode, final CharSequence str) {
        // A cancellation error (5) is dropped while an unlock is pending, so no error status is
        // reported for it.
        if (errorCode == 5) {
            if (authenticator.pendingUnlock) {
                return;
            }
        }
        final int status;
        // Lockout (7) maps to status 6; every other error maps to status 7 and is logged as
        // unexpected.
        if (errorCode != 7) {
            status = 7;
        } else {
            status = 6;
        }
        if (status == 7) {
            UiLog.debug("AppPrivacyManagerImpl", "startFingerprintAuthentication.onAuthenticationError", "An unexpected error occurred! errorCode = " + errorCode);
        }
        authenticator.notifyAuthenticationError(status);
    }

    @Override
    public void onAuthenticationFailed() {
        authenticator.notifyAuthenticationError(1);
    }

    @Override
    public void onAuthenticationHelp(final int helpCode, final CharSequence helpMsg) {
        // Acquisition help codes 1 to 4 map to statuses 2 to 5. Any other code, e.g. 5, keeps
        // status 1, the same status a failed match reports.
        int status = 1;
        if (helpCode == 1) {
            status = 2;
        } else if (helpCode == 2) {
            status = 3;
        } else if (helpCode == 3) {
            status = 4;
        } else if (helpCode == 4) {
            status = 5;
        }
        authenticator.notifyAuthenticationError(status);
    }

    @Override
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
        authenticator.notifyAuthenticationSucceeded();
    }
}
