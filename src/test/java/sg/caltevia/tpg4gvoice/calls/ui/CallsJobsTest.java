package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.calls.ui.dialer.CallsDialerActivity;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.PreferencesManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the calls: a tel: number dialled from elsewhere opens the app's dialer with the number.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsJobsTest {

    /** A set-up app (onboarding done, provisioned, permissions granted) opened from the launcher, COMLib started. */
    private static void openSetUpApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.getDefaultInstance().putInt("first_run", 0);
        Files.write(new File(app.getFilesDir(), "config.xml").toPath(),
                "<wcl><app><name>tpg4gvoice</name></app></wcl>".getBytes(StandardCharsets.UTF_8));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashScreenActivity.class.getName());
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        ControlManagerImpl control = (ControlManagerImpl) ControlManager.getInstance();
        for (int i = 0; i < 200 && !control.isComLibInitialized(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("COMLib was not started", control.isComLibInitialized());
    }

    @Test
    public void dialIntentOpensTheDialerWithTheNumber() throws Exception {
        openSetUpApp();
        Application app = RuntimeEnvironment.getApplication();
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15551234")).setPackage(app.getPackageName());
        ActivityInfo handler = app.getPackageManager().resolveActivity(dial, 0).activityInfo;
        assertEquals(CallsDialerActivity.class.getName(), handler.name);
        dial.setClassName(handler.packageName, handler.name);

        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dial).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView digits = dialer.findViewById(R.id.digits_edit_text);
        assertEquals("+15551234", digits.getText().toString().replaceAll("[^+0-9]", ""));
        assertTrue(dialer.findViewById(R.id.main_action_button).isShown());
    }
}
