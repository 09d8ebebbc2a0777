package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Properties;

import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity;
import sg.caltevia.tpg4gvoice.start.Starter;
import stubs.provisioning.ProvisioningServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The provisioning's login screen (the primary identity: the service provider and the number in
 * it), which the engine asks for when the provisioning server serves several providers. A class
 * of its own: the user input's listeners are static and subscribe to the first app's provisioning.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingLoginJobsTest {

    /** The intent of the posted notification that opens the screen, or null */
    private static Intent tapped(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            Intent intent = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            if (intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void aServerOfSeveralProvidersAsksTheLoginAndSendsTheCodeToTheNumberInTheChosenOne() throws Exception {
        // Onboarding done and permissions granted; the provisioning server serves a second provider.
        SetUpApp.prepare();
        ProvisioningServer.start();
        ProvisioningServer server = ProvisioningServer.get();
        server.providers.add(ProvisioningServer.provider("MY", "Malaysia", "60", "00102", "Test network 2"));
        new Starter().start(Starter.intentFrom(new Properties()));
        SetUpApp.waitFor("the login is not asked", () -> ProvisioningManager.getInstance().provisioningState == 3
                && tapped(ProvisioningLoginACSActivity.class) != null);

        // The notification opens the login screen: the user chooses Malaysia and types the number.
        ProvisioningLoginACSActivity login = Robolectric.buildActivity(ProvisioningLoginACSActivity.class,
                tapped(ProvisioningLoginACSActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, login.binding.spinner.getCount());
        login.binding.spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (char digit : "123456789".toCharArray()) {
            login.binding.input.append(String.valueOf(digit));
        }
        login.binding.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SetUpApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Generic continue").performClick();

        // The server sends the code to the number in Malaysia; the next screen asks for the code.
        SetUpApp.waitFor("the code is not asked", () -> ProvisioningManager.getInstance().provisioningState == 4);
        assertTrue(server.sentSms.containsKey("+60123456789"));
        SetUpApp.waitFor("no notification opens the next screen", () -> tapped(ProvisioningActivity.class) != null);
        assertEquals("sg.caltevia.tpg4gvoice.intent.extra.USER_INPUT.OTP",
                tapped(ProvisioningActivity.class).getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.PROVISIONING"));
    }
}
