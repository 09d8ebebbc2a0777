package sg.caltevia.tpg4gvoice;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.permissions.NoPermissionsActivity;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.OnboardingActivity;

import unnamed.PermissionUtils;
import unnamed.PreferencesManager;
import unnamed.UiLog;

/**
 * The launcher activity. Shows the splash screen and opens the screen that the app's state asks
 * for: the onboarding on the first run, the permissions screen while mandatory permissions are
 * missing, else the main tabs, once COMLib is asked to start.
 */
public class SplashScreenActivity extends BaseSplashAnimationActivity {

    /** Actions of the launching intent that are handed on to the main tabs */
    public static final List<String> splashActions = Collections.unmodifiableList(Arrays.asList(
            Intent.ACTION_MAIN, Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_SENDTO));

    /** Whether the screen to open has been chosen */
    public boolean redirected;

    public SplashScreenActivity() {
        tag = "SplashScreenActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setupSplashResource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The redirection waits for the activity to be in the foreground (launchRedirect).
        if (!redirected) {
            redirected = true;
            onIntentResult(getRedirectIntent(), true);
        }
    }

    /**
     * @return the intent of the screen to open after the splash screen
     */
    public Intent getRedirectIntent() {
        if (firstRun) {
            UiLog.debug(tag, "getRedirectIntent", "First run: onboarding");
            PreferencesManager.getDefaultInstance().putInt("first_run", 0);
            return new Intent(this, OnboardingActivity.class);
        }
        if (PermissionUtils.needsPermissionRequest()) {
            UiLog.debug(tag, "getRedirectIntent", "Missing permissions");
            return new Intent(this, NoPermissionsActivity.class);
        }
        ((ControlManagerImpl) ControlManager.getInstance()).initialize(false, 0);
        Intent home = new Intent(this, TabNavActivity.class);
        Intent launch = getIntent();
        if (launch != null && splashActions.contains(launch.getAction())) {
            home.setAction(launch.getAction());
            home.setData(launch.getData());
            if (launch.getExtras() != null) {
                home.putExtras(launch.getExtras());
            }
        }
        return home;
    }

    @Override
    public int getFallbackResource() {
        return 0;
    }

    @Override
    public int getResumeResource() {
        return 0;
    }

    @Override
    public boolean shouldPlayAnimation() {
        return false;
    }

    @Override
    public boolean allowsPasscodeCheck() {
        return false;
    }

    @Override
    public boolean allowsBackupRedirect() {
        return false;
    }

    @Override
    public boolean canRestartApp() {
        return false;
    }
}
