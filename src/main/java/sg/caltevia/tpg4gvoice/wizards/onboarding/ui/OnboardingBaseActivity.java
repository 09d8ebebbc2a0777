/*
 * Base for onboarding screens: only the location-explanation permission string is allowed, back
 * moves the task to the background, and app restart, backup redirect and passcode checks are all
 * disabled.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.BaseActivity;

public abstract class OnboardingBaseActivity extends BaseActivity {

    @Override
    public boolean isAllowed(@NonNull String permission) {
        return "sg.caltevia.tpg4gvoice.LOCATION_PERMISSION_REQUIRED_EXPLANATION".equals(permission);
    }

    @Override
    public void onBackPressed() {
        // Behaves like if the user is going home
        try {
            // Falls back to normal back handling if moveTaskToBack throws NullPointerException.
            moveTaskToBack(true);
        } catch (NullPointerException e) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean canRestartApp() {
        return false;
    }

    @Override
    public boolean allowsBackupRedirect() {
        return false;
    }

    @Override
    public boolean allowsPasscodeCheck() {
        return false;
    }
}
