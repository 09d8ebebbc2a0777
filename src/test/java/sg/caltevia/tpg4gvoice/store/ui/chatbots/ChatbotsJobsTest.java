package sg.caltevia.tpg4gvoice.store.ui.chatbots;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;

import unnamed.ChatbotBaseCatalogueFragment;
import unnamed.ModuleInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chatbots store (issue 14), as a phone opens it: the Chatbots tab of the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotsJobsTest {

    @Test
    public void chatbotsTabOpensTheStoreWithItsThreeTabs() throws Exception {
        SplashScreenActivity splash = SetUpApp.launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The user taps the bottom bar's item of the Chatbots tab (its store item).
        int item = -1;
        for (ModuleInfo module : tabs.tabs) {
            if ("Chatbots".equals(module.name)) {
                item = module.order;
            }
        }
        tabs.binding.bottomNavigation.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Chatbots", tabs.selectedTabName);
        ChatbotsStoreTabNavFragment store = (ChatbotsStoreTabNavFragment) tabs.getTabFragment("Chatbots");
        assertNotNull("the Chatbots tab shows no store", store);
        assertTrue(store.isVisible());
        // The store's own tabs: the base catalogue (shown first), the categories and the user's bots.
        assertEquals(3, store.tabLayout.getTabCount());
        assertEquals("Discover", ((TextView) store.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_label)).getText().toString());
        assertTrue(store.getTabFragment(0) instanceof ChatbotBaseCatalogueFragment);
    }
}
