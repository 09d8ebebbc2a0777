package sg.caltevia.tpg4gvoice;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.shadows.Engine;

import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;

/**
 * The chat list's connectivity bar (ConnectivityStateMachine): the phone loses its network, as the system
 * reports it, and the list shows the no-connection bar; the network comes back and the bar goes. A class of
 * its own: the configuration cache and the control manager (static) follow the engine of the first app
 * started in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityJobsTest {

    @Test
    public void lostNetworkShowsTheNoConnectionBarUntilTheNetworkIsBack() throws Exception {
        // The provisioned configuration is a full one (it has the P-CSCF address).
        Engine.get().config.put("/application/lbo_p-cscf_address/address", "10.0.0.1");
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        ChatListFragment list = (ChatListFragment) Robolectric.buildActivity(TabNavActivity.class).setup().get()
                .getTabFragment("Chat");
        View bar = list.requireView().findViewById(R.id.interaction_overlay);
        String noConnection = app.getString(2131887780);

        // The system reports the mobile network, then no network (the engine loses its registration).
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SetUpApp.waitFor("the network was not seen", () -> PlatformService.getInstance().network().getIPNetworkType() != 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(bar.isShown() && texts(bar).contains(noConnection));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SetUpApp.waitFor("no bar tells the lost connection", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return bar.isShown() && texts(bar).contains(noConnection);
        });

        // The network comes back: the engine registers again and the bar goes.
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        shadowOf(connectivity).setDefaultNetworkActive(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SetUpApp.waitFor("the no-connection bar stays", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !(bar.isShown() && texts(bar).contains(noConnection));
        });
    }
}
