package sg.caltevia.tpg4gvoice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dortatra.wcl.api.SIMManagerDefinitions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import sg.caltevia.tpg4gvoice.permissions.NoPermissionsActivity;
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.terms.TermsAndConditionsActivity;
import sg.caltevia.tpg4gvoice.start.Starter;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.InitializationActivity;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.OnboardingActivity;
import stubs.provisioning.ProvisioningServer;
import unnamed.SharedHelperHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job of the onboarding: a first run through the onboarding pages, the permissions screen and
 * the provisioning of the account with its phone number and the one-time code the provisioning
 * server sends by SMS, then the service's terms and conditions the user accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper while the app's task threads and the engine's thread work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent launcher() {
        return Starter.intentFrom(new Properties());
    }

    /** A first run up to the step of the one-time code the server has sent by SMS (engine state 4). */
    static ProvisioningActivity reachTheCodeStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher start of a first run (it runs the provisioning server): the onboarding pages.
        Activity onboarding = new Starter().start(launcher());
        assertTrue(onboarding instanceof OnboardingActivity);
        for (int page = 0; page < 2; page++) {
            View next = findText(onboarding.getWindow().getDecorView(), "Button next");
            assertNotNull("no next button on page " + page, next);
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(InitializationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        Activity initialization = new Starter().start(next);
        assertNotNull(findText(initialization.getWindow().getDecorView(), "Initialization style"));

        // Opened again with permissions missing, the app asks for them; the user grants them and
        // opens the app again: COMLib starts and the engine asks for the phone number.
        Activity again = new Starter().start(launcher());
        assertTrue(again instanceof NoPermissionsActivity);
        assertNotNull(findText(again.getWindow().getDecorView(), "Proceed"));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Robolectric.buildActivity(SplashScreenActivity.class, launcher()).setup();
        await(() -> ProvisioningManager.getInstance().provisioningState == 2);
        assertEquals(2, ProvisioningManager.getInstance().provisioningState);

        // The screen that asks for the number (the intent of the notification that asks for it).
        Intent tap = SharedHelperHolder.getHelper().createProvisioningMsisdnIntent(app);
        ProvisioningActivity screen = Robolectric.buildActivity(ProvisioningActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.binding.editDialogEntry.setText("91234567");
        screen.binding.editDialogEntry.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the number is not shown for confirmation", confirm);
        findText(confirm.getWindow().getDecorView(), "Yes uppercase").performClick();
        // The screen turns to the code's layout on the main thread only after the engine's state 4.
        await(() -> ProvisioningManager.getInstance().provisioningState == 4 && !screen.getMsisdnLayoutShown());
        assertEquals(4, ProvisioningManager.getInstance().provisioningState);
        return screen;
    }

    @Test
    public void firstRunOnboardsAndProvisionsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProvisioningActivity screen = reachTheCodeStep();

        // The code the server sent by SMS goes into the same field.
        ProvisioningServer server = ProvisioningServer.get();
        List<String> received = server.sentSms.get("+6591234567");
        String sms = received.get(received.size() - 1);
        screen.binding.editDialogEntry.setText(sms.substring(sms.lastIndexOf(' ') + 1));
        screen.binding.editDialogEntry.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The server hands out the account; the engine then shows the service's terms (state 6).
        await(() -> ProvisioningManager.getInstance().provisioningState == 6);
        assertEquals(6, ProvisioningManager.getInstance().provisioningState);
        assertTrue(server.accounts.containsKey("+6591234567"));

        // Terms and conditions: the screen the terms' notification opens shows them; the user
        // accepts and the service is enabled: the app counts as provisioned.
        Intent terms = SharedHelperHolder.getHelper().createTermsIntent(app);
        TermsAndConditionsActivity termsScreen = Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View accept = findText(termsScreen.getWindow().getDecorView(), "Button accept");
        assertNotNull("no accept button on the terms", accept);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        await(() -> ProvisioningManager.getInstance().simState == SIMManagerDefinitions.State.ENABLED);
        assertEquals(SIMManagerDefinitions.State.ENABLED, ProvisioningManager.getInstance().simState);
    }
}
