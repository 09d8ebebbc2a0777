/*
 * Static provisioning helpers. They build the deep-link message from configuration, check SIM,
 * calls-policy and provisioning states, recognize onboarding screens, normalize phone numbers and
 * show an MSISDN warning dialog. The methods share no state of their own. Several read
 * process-wide singletons, so their results depend on the current state of those singletons.
 * normalizeNumber is built on stripInternationalPrefix and stripLeadingZero.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.backup.ui.BackupFoundActivity;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.terms.TermsAndConditionsActivity;
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureActivity;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.OnboardingBaseActivity;
import sg.caltevia.tpg4gvoice.wizards.welcomewizard.WelcomeWizardActivity;

public final class ProvisioningHelper {

    public static final String[] localPrefixes = {"0"};

    /**
     * Tried in array order, so '+' is checked before '00'.
     */
    @VisibleForTesting
    public static final String[] internationalPrefixes = {"+", "00"};

    /**
     * Source retention: the marker only guides lint on int parameters and is dropped at compile
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProvisioningState {}

    public static String getMessage() {
        final ConfigurationCache config = ConfigurationCache.INSTANCE;

        // A local configuration always uses the fixed string resource and ignores any configured
        // message.
        if (config.isLocal) {
            return COMLibApp.getContext().getString(2131887135);
        }

        String message = "";
        if (config.configuration != null) {
            // A missing key is not treated as an error: the message stays empty and the default
            // below is used.
            try {
                message = config.configuration.getString("/msg/message");
            } catch (Configuration.ConfigNotFound configNotFound) {
                //nothing to do
            }
        }
        // Covers an absent configuration, a missing key and an empty configured value alike.
        if (TextUtils.isEmpty(message)) {
            message = COMLibApp.getContext().getString(R.string.msg_preference_deeplink_message_default_value);
        }

        return message;
    }

    /**
     * Returns true when the ComLib is initialized and the SIM is configuring, enabled or
     * disabled by the master switch
     *
     * @return true when the ComLib is initialized and the SIM state is one of the above
     */
    public static boolean isSimActive() {
        // The cast requires the singleton to be ControlManagerImpl. SIM state is read only after
        // ComLib is initialized, because the SIM manager is reached through the ComLib instance.
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (!controlManager.isComLibInitialized()) {
            return false;
        }
        switch (COMLibApp.comLibInstance().apis().simManager().getState()) {
            case CONFIGURING:
            case ENABLED:
            case DISABLED_MASTERSWITCH:
                return true;
            default:
                return false;
        }
    }

    public static boolean isCallsPolicyEnabled() {
        return CallsPolicyHelper.getInstance().isAvailable();
    }

    /**
     * -4 to -1 are errors, while 0 to 4 and 6 to 25 are not. Any other value, including 5, is
     * logged as an assertion without throwing and counts as not an error.
     */
    public static boolean isProvisioningError(@ProvisioningState int state) {
        switch (state) {
            case -4:
            case -3:
            case -2:
            case -1:
                return true;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return false;
            default:
                // just add some logging for a "missing state"
                UiLog.logAssertException(new IllegalArgumentException("Unsupported ProvisioningState value: " + state));
                return false;
        }
    }

    public static boolean isOnboardingScreen(BaseActivity baseActivity) {
        // The welcome wizard counts as onboarding only when it was not opened from settings; a
        // missing extra defaults to false, so it then counts.
        return baseActivity instanceof OnboardingBaseActivity
                || baseActivity instanceof DatabaseConfigurationActivity
                || baseActivity instanceof SplashScreenActivity
                || baseActivity instanceof ProvisioningActivity
                || baseActivity instanceof ProvisioningLoginACSActivity
                || baseActivity instanceof TermsAndConditionsActivity
                || baseActivity instanceof ReconfigureActivity
                || (baseActivity instanceof WelcomeWizardActivity
                && !baseActivity.getIntent().
                getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WELCOME_WIZARD_FROM_SETTINGS", false))
                || baseActivity instanceof BackupFoundActivity;
    }

    /**
     * Given a phone number and a country calling code, returns the phone number without its
     * international prefix and country calling code.
     *
     * @param number                phone number to be normalized
     * @param normalizationCountry  country calling code to strip from the number
     *
     * @return the phone number normalized
     */
    @NonNull
    public static String normalizeNumber(@NonNull String number, @NonNull String normalizationCountry) {
        // Example: '+4412345' with country '44' loses its '+' to give '4412345', then the '44' is
        // cut to give '12345'.
        if (number.isEmpty() || normalizationCountry.isEmpty()) {
            return number;
        }
        String strippedAsIs = stripInternationalPrefix(number);
        // An unchanged length means there is no '+' or '00' prefix, so a national number such as
        // '012345' is returned as given.
        if (strippedAsIs.length() == number.length()) {
            // no dialling code to strip, return
            return number;
        }

        String strippedLeadingZero = stripLeadingZero(number);
        if (strippedAsIs.equals(strippedLeadingZero)) {
            return strippedAsIs;
        }

        // handle the normalizationCountry
        normalizationCountry = stripInternationalPrefix(normalizationCountry);

        if (strippedAsIs.startsWith(normalizationCountry)) {
            return strippedAsIs.substring(normalizationCountry.length());
        }
        // When the stripped number does not start with the country code, for example '+3312345'
        // with '44', the original number is returned with its prefix.
        return number;
    }

    @NonNull
    public static String stripInternationalPrefix(@NonNull String number) {
        if (number.isEmpty()) {
            return "";
        }
        for (String prefix : internationalPrefixes) {
            // The length test keeps a bare prefix: '+' or '00' on its own is returned unchanged
            // rather than as an empty string.
            if (number.length() > prefix.length() && number.startsWith(prefix)) {
                return number.substring(prefix.length());
            }
        }
        return number;
    }

    @NonNull
    public static String stripLeadingZero(@NonNull String number) {
        // A single '0' is removed only when the next character differs: '012' gives '12', while
        // '0012' and '0' stay unchanged.
        if (number.length() > 1 && number.charAt(0) == '0' && number.charAt(0) != number.charAt(1)) {
            return number.substring(1);
        }
        return number;
    }

    /**
     * Shows the MSISDN warning dialog
     *
     * @param feedbackHost the {@link MessageCallback3} host that will receive the dialog event callback
     * @param msg          the message resId to be displayed into the dialog
     */
    public static void showMsisdnWarning(@NonNull final MessageCallback3 feedbackHost, @StringRes int msg) {
        // Creates a warning-titled confirm dialog identified by this tag, with one neutral OK
        // action; feedbackHost receives the dialog event.
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(
                "sg.caltevia.tpg4gvoice.PROVISIONING_MSISDN_WARNING", R.string.dialog_general_title_warning, msg);
        DialogAction.Companion.Builder action = DialogAction.neutral();
        action.setTitleRes(R.string.btn_ok);
        builder.addAction(action);
        WmcDialogHelper.showDialog(feedbackHost, builder.build());
    }

    @SuppressLint("SwitchIntDef")
    public static boolean isProvisioningFinalState(@ProvisioningState int state) {
        // Final states are 12, 13 and every value from 15 up; 14 and all negative values,
        // including the error states, are not final.
        return state == 12 ||
                state == 13 ||
                state >= 15;
    }
}
