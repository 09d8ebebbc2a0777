package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.ui.dialer.CallsDialerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the calls: a tel: number dialled from elsewhere opens the app's dialer with the number.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsJobsTest {

    @Test
    public void dialIntentOpensTheDialerWithTheNumber() throws Exception {
        SetUpApp.launch();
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
