package sg.caltevia.tpg4gvoice.store.ui.chatbots;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;

import unnamed.BaseChatFragment;
import unnamed.ChatbotBaseCatalogueFragment;
import unnamed.ChatbotGeneralCardMessage;
import unnamed.ModuleInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.SetUpApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chatbots store (issue 14), as a phone opens it: the Chatbots tab of the main tabs; a chatbot's
 * conversation, opened from the chat list.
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

    /**
     * A chatbot sends the user a rich card with a suggested reply (the engine's incoming chatbot
     * message); the chat list lists the bot's chat, a tap opens it, and it shows the card and the reply.
     */
    @Test
    public void chatbotsConversationShowsItsRichCardWithItsSuggestedReply() throws Exception {
        SplashScreenActivity splash = SetUpApp.launch();
        URI bot = new URI.Builder("sip:pizza@botplatform.example.com", null).build();
        Engine.get().receiveChatbotMessage(bot, "{\"message\":{\"generalPurposeCard\":{\"layout\":{\"cardOrientation\":\"VERTICAL\"},"
                + "\"content\":{\"title\":\"Pizza Palace\",\"description\":\"Margherita today\",\"suggestions\":"
                + "[{\"reply\":{\"displayText\":\"Order now\",\"postback\":{\"data\":\"order\"}}}]}}}}",
                new MediaType("application/vnd.gsma.botmessage.v1.0+json"), "");
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        waitFor("the chat list lists the bot's chat", () -> list.adapter != null && list.adapter.getItemCount() == 1);

        list.recyclerView.getChildAt(0).performClick();
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        waitFor("the chat shows the card's reply", () -> texts(chat).contains("Order now"));
        assertTrue(texts(chat).toString(), texts(chat).toString().contains("Margherita today"));
        assertTrue(((BaseChatFragment) chat.getCurrentFragment()).getMessageAdapter().messages.get(0) instanceof ChatbotGeneralCardMessage);
    }
}
