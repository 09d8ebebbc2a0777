package sg.caltevia.tpg4gvoice.contacts;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.fcd.ui.FastContactsDiscoveryActivity;
import unnamed.PreferencesManager;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CapabilityAPI;
import com.dortatra.wcl.shadows.Engine;

import static org.robolectric.Shadows.shadowOf;

/**
 * The fast contacts discovery: the address book contacts the engine finds as new app users open on
 * their own screen. A class of its own: the app's singletons subscribe to the first test's engine only.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsDiscoveryJobsTest {

    @Test
    public void fastContactsDiscoveryShowsTheAddressBookContactsTheEngineFoundAsNewAppUsers() throws Exception {
        SetUpApp.seedContacts("Dan Dale", "+15551230004");
        SetUpApp.launch();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        CapabilitiesDefinitions.CapabilitiesTech fcd = CapabilitiesDefinitions.CapabilitiesTech.TECH_FCD;
        Engine engine = Engine.get();

        // the engine's first fast discovery run finishes (its time is kept); then it finds Dan with the app
        engine.<CapabilityAPI.EventPollingProgressCallback>fire("capabilities.pollingProgress", fcd,
                cb -> cb.onEventPollingProgress(fcd, 1, 0));
        SetUpApp.waitFor("the first discovery run was not kept", () ->
                PreferencesManager.getUserInstance(true).getLong("LAST_CONTACT_DISCOVERY_TIME", -1L) != -1L);
        URI number = new URI.Builder("tel:+15551230004", null).build();
        SetUpApp.capabilities(number, fcd, "IM");
        engine.<CapabilityAPI.EventPollingProgressCallback>fire("capabilities.pollingProgress", fcd,
                cb -> cb.onEventPollingProgress(fcd, 1, 0));

        // the main tabs open the discovery screen, which pages through the new users: Dan
        Intent[] open = new Intent[1];
        SetUpApp.waitFor("no discovery screen was opened", () -> {
            Intent next = shadowOf(tabs).getNextStartedActivity();
            if (next != null && FastContactsDiscoveryActivity.class.getName().equals(next.getComponent().getClassName())) {
                open[0] = next;
            }
            return open[0] != null;
        });
        FastContactsDiscoveryActivity discovery = Robolectric.buildActivity(FastContactsDiscoveryActivity.class, open[0]).setup().get();
        SetUpApp.waitFor("the discovery screen does not show Dan", () -> SetUpApp.texts(discovery).contains("Dan Dale"));
    }
}
