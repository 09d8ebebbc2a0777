package sg.caltevia.tpg4gvoice.privacy;

import androidx.annotation.NonNull;

import unnamed.AppPrivacyManagerImpl;
import unnamed.SessionListener;

/**
 * The app lock (passcode / fingerprint): one instance per process. Listeners hear when the app is
 * locked (onClose) and unlocked (onOpen).
 */
public interface AppPrivacyManager {

    @NonNull
    static AppPrivacyManager getInstance() {
        return Holder.INSTANCE;
    }

    void subscribeOnAppLockStateChanged(SessionListener listener);

    void unsubscribeOnAppLockStateChanged(SessionListener listener);

    /**
     * Creates the manager on first use.
     */
    final class Holder {
        static final AppPrivacyManager INSTANCE = new AppPrivacyManagerImpl();

        private Holder() {
        }
    }
}
