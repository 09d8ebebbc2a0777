/*
 * Shows a four-digit passcode page and checks the entered PIN against the passcode stored in the
 * default preferences, reporting the result through the app privacy manager. Entering a full PIN
 * subscribes this fragment to authentication events before the check runs, so the manager's
 * success or error notification can reach onReset or onIndexChanged. Both of those callbacks
 * unsubscribe it again. Pausing also unsubscribes and clears any partly entered digits.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;

public class PasscodeAuthenticationFragment extends PinEntryFragment implements PageCallbacks {

    public PasscodeAuthenticationFragment() {
        logTag = "AppPasscodeAuthenticationFragment";
    }

    /** The app authentication succeeded (AppPrivacyManagerImpl.notifyAuthenticationSucceeded). */
    @Override
    public void onReset() {
        ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).unsubscribeAppAuthenticationEvents(this);
    }

    /** The app authentication failed with that error (AppPrivacyManagerImpl.notifyAuthenticationError). */
    @Override
    public void onIndexChanged(int error) {
        // Error code 0 is the code onPinComplete sends for a wrong passcode; it ends the
        // subscription and plays the error animation. Other codes are only logged and leave the
        // fragment subscribed.
        switch (error) {
            case 0:
                ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).unsubscribeAppAuthenticationEvents(this);
                showErrorAnimation();
                break;
            default:
                UiLog.debug(logTag, "onAuthenticationError", "Unexpected AppAuthenticationError= " + error);
                break;
        }
    }

    @Override
    public void onPinComplete(@NonNull String pinCode) {
        ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).subscribeAppAuthenticationEvents(this);
        AppPrivacyManagerImpl appPrivacyManager = (AppPrivacyManagerImpl) AppPrivacyManager.getInstance();
        // Checks run in order. An already unlocked app or an empty PIN is only logged: no
        // notification is sent and the fragment stays subscribed. If no passcode is stored,
        // equals(null) is false, so the error path runs.
        if (!appPrivacyManager.locked) {
            UiLog.debug("AppPrivacyManagerImpl", "authenticateUsingPasscode", "App is already unlocked!");
        } else if (TextUtils.isEmpty(pinCode)) {
            UiLog.warn("AppPrivacyManagerImpl", "authenticateUsingPasscode", "Invalid passcode!");
        } else if (pinCode.equals(PreferencesManager.getDefaultInstance().getPreferences().getString("preference_passcode_key", null))) {
            appPrivacyManager.notifyAuthenticationSucceeded();
        } else {
            appPrivacyManager.notifyAuthenticationError(0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).unsubscribeAppAuthenticationEvents(this);
        // Unselecting every indicator child makes the visible progress match the cleared digits
        // before the confirm button state is refreshed.
        if (!insertedDigits.isEmpty()) {
            UiLog.debug(logTag, "clearInsertedDigits", "Clearing inserted digits!");
            insertedDigits.clear();
            ViewGroup digitsContainer = getIndicatorContainer();
            int childCount = digitsContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                digitsContainer.getChildAt(i).setSelected(false);
            }
            updateConfirmButton();
        }
        super.onPause();
    }

    @Override
    public int getPinLength() {
        return 4;
    }

    @Override
    @StringRes
    public int getDefaultTitleRes() {
        return 2131886151;
    }

    @Override
    @StringRes
    public int getSuccessTitleRes() {
        return 2131886152;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
