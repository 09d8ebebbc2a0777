package sg.caltevia.tpg4gvoice.store.ui.chatbots;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.store.ui.chatbots.categories.ChatbotsCategoryItemsActivity;

import unnamed.BaseChatFragment;
import unnamed.BaseItemAdapter;
import unnamed.Chatbot;
import unnamed.ChatbotCatalog;
import unnamed.ChatbotContactHelper;
import unnamed.ChatbotDao;
import unnamed.ChatbotEntity;
import unnamed.ContactConverter;
import unnamed.ChatbotBaseCatalogueFragment;
import unnamed.ChatbotGeneralCardMessage;
import unnamed.ChatbotsManagerImpl;
import unnamed.ListItem;
import unnamed.ModuleInfo;
import unnamed.StickerMessageItem;

import stubs.store.StoreServer;

import com.calmetra.botcommunication.db.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;
import static sg.caltevia.tpg4gvoice.SetUpApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chatbots store, as a phone opens it: the Chatbots tab of the main tabs over the chatbot directory
 * of this machine; a chatbot's conversation, opened from the chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotsJobsTest {

    /**
     * The Chatbots tab lists the base catalogue of the chatbot directory (the store server of this machine);
     * its categories tab lists the directory's categories, and a tapped category lists its chatbots.
     */
    @Test
    public void chatbotsTabListsTheCatalogueAndTheCategoriesOfTheDirectory() throws Exception {
        StoreServer.start();
        SplashScreenActivity splash = SetUpApp.launch();
        waitFor("the chatbots are not loaded", () -> ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.isCacheReady());
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The user taps the bottom bar's item of the Chatbots tab.
        for (ModuleInfo module : tabs.tabs) {
            if ("Chatbots".equals(module.name)) {
                tabs.binding.bottomNavigation.findViewById(module.order).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ChatbotsStoreTabNavFragment store = (ChatbotsStoreTabNavFragment) tabs.getTabFragment("Chatbots");
        assertEquals("Discover", ((TextView) store.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_label)).getText().toString());
        // Its sections (the featured pager first) list the catalogue's chatbots.
        BaseItemAdapter<?> catalogue = ((ChatbotBaseCatalogueFragment) store.getTabFragment(0)).adapter;
        waitFor("the catalogue lists the directory's chatbots", () -> catalogue.items.stream().anyMatch(section -> section instanceof ListItem
                && ((ListItem) section).items.stream().anyMatch(bot -> "Pizza Palace".equals(((StickerMessageItem) bot).displayName))));

        // Its categories tab lists the directory's categories, each with its number of chatbots.
        store.tabLayout.getTabAt(1).view.performClick();
        waitFor("the categories tab lists the directory's categories", () -> SetUpApp.find(store.getView(), "News") != null);
        View news = SetUpApp.find(store.getView(), "News");
        while (!(news.getParent() instanceof RecyclerView)) {
            news = (View) news.getParent();
        }
        assertEquals(List.of("News", "2"), texts(news));

        // A tap on the category lists its chatbots.
        news.performClick();
        ChatbotsCategoryItemsActivity category = Robolectric.buildActivity(ChatbotsCategoryItemsActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        waitFor("the category lists its chatbots", () -> texts(category).containsAll(List.of("News", "Weather Now", "Headlines")));
        assertFalse(texts(category).contains("Pizza Palace"));
    }

    /**
     * A chatbot sends the user a rich card with a suggested reply (the engine's incoming chatbot
     * message); the chat list lists the bot's chat, a tap opens it, and it shows the card and the reply.
     * A tap on the reply sends it to the chatbot (chatbots are configured: the directory of this machine).
     */
    @Test
    public void aSuggestedReplyOnAChatbotsCardGoesOutToTheChatbot() throws Exception {
        StoreServer.start();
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

        SetUpApp.find(chat.getWindow().getDecorView(), "Order now").performClick();
        Engine engine = Engine.get();
        waitFor("the reply did not go out to the chatbot", () -> {
            synchronized (engine) {
                return engine.history.stream().anyMatch(e -> e instanceof Engine.Msg && !e.incoming && bot.equals(e.uri)
                        && ((Engine.Msg) e).content.contains("\"order\""));
            }
        });
    }

    /**
     * A section of the catalogue, taken from the catalogue, edited (its first chatbot dropped) and set back,
     * keeps the chatbots left in it.
     */
    @Test
    public void theCatalogueSectionSetBackAfterAnEditKeepsItsChatbots() {
        ChatbotCatalog catalog = new ChatbotCatalog();
        catalog.setTop(new ArrayList<>(List.of(Chatbot.fromServiceId("weather@botplatform.example.com"),
                Chatbot.fromServiceId("headlines@botplatform.example.com"))));
        List<Chatbot> top = catalog.getTop();
        top.remove(0);
        catalog.setTop(top);
        assertEquals(List.of("headlines@botplatform.example.com"),
                catalog.getTop().stream().map(Chatbot::getServiceId).collect(Collectors.toList()));
    }

    /**
     * A chatbot kept in the chatbots' database comes back, as the app loads its cache, with its featured and
     * welcome images, description, address, short message and subscription.
     */
    @Test
    public void aChatbotKeptInTheDatabaseComesBackWhole() throws Exception {
        SetUpApp.launch();
        Chatbot pizza = new Chatbot.Builder().setServiceId("pizza@botplatform.example.com").setName("Pizza Palace")
                .setDescription("Pizza to order").setFeaturedImage("https://pizza.example.com/featured.png").setWelcomeImage("https://pizza.example.com/welcome.png")
                .setAddress("1 Main Street").setShortMessage("Hot pizza").setSubscribed(true).build();
        ChatbotDao dao = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).chatbotDao();
        Chatbot[] kept = new Chatbot[1];
        Thread worker = new Thread(() -> {
            dao.insert(ContactConverter.fromBuilder(pizza));
            for (ChatbotEntity row : dao.getAll()) {
                kept[0] = pizza.getServiceId().equals(row.getServiceId()) ? ContactConverter.toBuilder(row) : kept[0];
            }
        });
        worker.start();
        worker.join();
        assertEquals(List.of("Pizza to order", "https://pizza.example.com/featured.png", "https://pizza.example.com/welcome.png",
                "1 Main Street", "Hot pizza", "true"), Arrays.asList(kept[0].getDescription(), kept[0].getFeaturedImage(),
                kept[0].getWelcomeImage(), kept[0].getAddress(), kept[0].getShortMessage(), String.valueOf(kept[0].isSubscribed())));
    }

    /**
     * Adding a chatbot whose e-mail is a mailto: address to the contacts opens the phone's contact editor
     * with the e-mail filled in.
     */
    @Test
    public void theEmailOfAChatbotAddedToTheContactsIsFilledIn() throws Exception {
        SetUpApp.installApp("com.android.contacts", "com.android.contacts.ContactEditorActivity",
                Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        SplashScreenActivity splash = SetUpApp.launch();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Chatbot pizza = new Chatbot.Builder().setServiceId("pizza@botplatform.example.com").setName("Pizza Palace")
                .setEmailAddress("mailto:orders@pizza.example.com").build();
        ChatbotContactHelper.openAddChatbotContactScreen(tabs.getTabFragment("Chat"), pizza, null);
        Intent editor = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.getAction());
        assertEquals("orders@pizza.example.com", editor.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }
}
