/*
 * Shows a fingerprint unlock screen. onResume subscribes this fragment to the privacy manager's
 * authentication events, creates the shared FingerprintController on first use, generates an EC
 * signing key in the Android keystore that requires user authentication, and starts
 * FingerprintManager authentication with a signature bound to that key. onIndexChanged takes an
 * authentication error code and turns it into a status message and icon; most codes revert to the
 * default status after two seconds. onPause undoes onResume: it drops pending delayed UI work,
 * marks an unlock as pending, cancels the running authentication and unsubscribes.
 */
package unnamed;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;

/**
 * <p>
 * Class that displays a fragment to authenticate a user, for the application unlock,
 * using the device fingerprint scanner.
 */
public class FingerprintFragment extends BaseFragment implements PageCallbacks {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Bound to the looper of the thread that constructs the fragment. It carries the two-second
     * status reset and the runnables posted for codes 6 and 7, and onPause empties it.
     */
    public final Handler handler;

    /**
     * Bound in onActivityCreated and null until then; both status methods dereference it.
     */
    public ImageView statusIcon;

    /**
     * Bound in onActivityCreated together with statusIcon; both status methods need it.
     */
    public TextView statusText;

    public FingerprintFragment() {
        handler = new Handler();
        logTag = "FingerprintFragment";
    }

    /**
     * Maps an error code to a status string. Codes 2 to 5 and unknown codes show a message that
     * resets after two seconds. Codes 6 and 7 show a message that stays, and instead schedule a
     * runnable after 2000 ms. Example: code 4 shows its message, then showStatus posts
     * showDefaultStatus to run 2000 ms later.
     */
    @Override
    public void onIndexChanged(int appAuthenticationError) {

        @StringRes
        int messageRes;

        switch (appAuthenticationError) {
            case 2:
                messageRes = 2131887233;
                break;
            case 3:
                messageRes = 2131887234;
                break;
            case 4:
                messageRes = 2131887236;
                break;
            case 5:
                messageRes = 2131887235;
                break;
            case 6:
                // This runnable is posted before a showStatus call whose autoReset is false, so
                // that call does not remove it. A later auto-resetting showStatus would remove it,
                // because that call clears every pending message.
                handler.postDelayed(new DispatchRunnable6(this), 2000);
                showStatus(2131887230, false);
                return;
            case 7:
                handler.postDelayed(new UiTaskRunnable2(this), 2000);
                showStatus(2131887232, false);
                return;
            default:
                // Unknown codes are logged, then shown as a generic message with auto-reset.
                LogUtils.logWithPrefix("onAuthenticationHelp: Unexpected AppAuthenticationError= ", appAuthenticationError, logTag, "onAuthenticationError");
                messageRes = 2131887231;
        }

        showStatus(messageRes, true);
    }

    @Override
    public void onReset() {
        // To support PageCallbacks implementation
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is null when onCreateView returned no view; the status views then stay
        // unbound.
        if (getView() != null) {
            statusText = getView().findViewById(2131362215);
            statusIcon = getView().findViewById(2131362363);

            showDefaultStatus();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558686, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears both the delayed status reset and the code 6/7 runnables, so none of them runs on
        // a paused fragment.
        handler.removeCallbacksAndMessages(null);

        // Cancel the Fingerprint authentication and unsubscribe from the application authentication events.
        AppPrivacyManagerImpl appPrivacyManager = (AppPrivacyManagerImpl) AppPrivacyManager.getInstance();
        FingerprintController fingerprintController = appPrivacyManager.authenticator;
        if (fingerprintController != null) {
            // pendingUnlock is set only when a controller exists; onResume sets it back to false.
            appPrivacyManager.pendingUnlock = true;
            CancellationSignal cancellationSignal = fingerprintController.cancellationSignal;
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                // Nulling the signal after cancelling lets onResume install a fresh one, because a
                // canceled CancellationSignal stays canceled.
                fingerprintController.cancellationSignal = null;
            }
        }
        ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).unsubscribeAppAuthenticationEvents(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribe to the application authentication events, and start the Fingerprint authentication.
        ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).subscribeAppAuthenticationEvents(this);
        AppPrivacyManagerImpl appPrivacyManager = (AppPrivacyManagerImpl) AppPrivacyManager.getInstance();
        // The controller is created once and kept on the privacy manager, so it outlives this
        // fragment between resumes.
        if (appPrivacyManager.authenticator == null) {
            Context context = COMLibApp.getContext();
            appPrivacyManager.authenticator = new FingerprintController(context);
        }
        boolean keyPairGenerated = false;
        appPrivacyManager.pendingUnlock = false;
        FingerprintController fingerprintController = appPrivacyManager.authenticator;
        FingerprintAuthCallback callback = new FingerprintAuthCallback(appPrivacyManager);
        // Without a FingerprintManager, authentication never starts and the error is only logged.
        if (fingerprintController.fingerprintManager == null) {
            UiLog.error("FingerprintController", "startFingerprintAuthentication", "Invalid FingerprintManager!");
        } else {
            try {
                // A key pair is generated under the same alias on every resume. Because user
                // authentication is required, the private key can only sign through the
                // authenticated CryptoObject.
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
                keyPairGenerator.initialize(new KeyGenParameterSpec.Builder("fingerprint_key_name", KeyProperties.PURPOSE_SIGN)
                        .setDigests("SHA-256")
                        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                        .setUserAuthenticationRequired(true).build());
                keyPairGenerator.generateKeyPair();
                keyPairGenerated = true;
            } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
                UiLog.error("FingerprintController", "generateKeyPair",
                        "Failed to generate a KeyPair! Exception=  " + e.getMessage());
            }
            if (keyPairGenerated) {
                Signature signature = null;
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // The AndroidKeyStore must be loaded with null before its keys can be read.
                    keyStore.load(null);
                    Signature initializedSignature = Signature.getInstance("SHA256withECDSA");
                    // initSign must run before authenticate, because the CryptoObject wraps this
                    // already initialized signature.
                    initializedSignature.initSign((PrivateKey) keyStore.getKey("fingerprint_key_name", null));
                    signature = initializedSignature;
                } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                    UiLog.error("FingerprintController", "getSignature",
                            "Failed to get/initialize a Signature! Exception=  " + e.getMessage());
                }
                // Authentication starts only when both the key step and the signature step
                // succeeded. Results go to a FingerprintAuthCallback built on the privacy manager.
                if (signature != null) {
                    fingerprintController.cancellationSignal = new CancellationSignal();
                    fingerprintController.fingerprintManager.authenticate(new FingerprintManager.CryptoObject(signature),
                            fingerprintController.cancellationSignal, 0, callback, null);
                }
            }
        }
    }

    /**
     * Restores the idle prompt, taking the text color and the icon from theme attributes resolved
     * through AttributeManager.
     */
    public final void showDefaultStatus() {
        statusText.setText(2131887237);
        statusText.setTextColor(ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(2130969603)));
        statusIcon.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969602));
    }

    /**
     * Shows an error message with the error color and icon. With autoReset it first clears every
     * pending handler message, so only the newest reset remains, then schedules showDefaultStatus
     * after 2000 ms.
     */
    public final void showStatus(@StringRes int messageResId, boolean autoReset) {
        statusText.setText(messageResId);
        statusText.setTextColor(ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(2130970669)));
        statusIcon.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969601));

        if (autoReset) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::showDefaultStatus, 2000);
        }
    }
}
