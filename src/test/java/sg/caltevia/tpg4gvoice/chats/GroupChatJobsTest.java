package sg.caltevia.tpg4gvoice.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.SetUpApp.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.BroadcastActivity;
import sg.caltevia.tpg4gvoice.chats.ui.GroupChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.NewGroupChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.GroupChatDetailsActivity;
import sg.caltevia.tpg4gvoice.chats.ui.composer.GroupChatComposerActivity;

import unnamed.BaseSetting;
import unnamed.CustomParticipantItem;
import unnamed.GroupChatComposerFragment;
import unnamed.GroupChatDetailsFragment;
import unnamed.GroupChatInfoCache;
import unnamed.NewGroupChatFragment;
import unnamed.PhoneNumber;
import unnamed.SharedHelperHolder;

import stubs.contacts.ContactsProviderStandIn;

/**
 * The group chat jobs, from the start: a group's messages; a new group chat made through the app's
 * group composer; a group's details (participants, rename, add, remove, leave; share the conversation).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupChatJobsTest {

    @Test
    public void newGroupChatIsCreatedByTheEngineAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch();

        // The user starts a new group chat and picks two participants from the list.
        Intent compose = SharedHelperHolder.getHelper().createGroupComposerIntent(app, 0);
        GroupChatComposerActivity composerActivity = Robolectric.buildActivity(GroupChatComposerActivity.class, compose).setup().get();
        settle();
        GroupChatComposerFragment composer = (GroupChatComposerFragment) composerActivity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        composer.onEntryUpdated(0, new PhoneNumber("+15550001"));
        composer.onEntryUpdated(0, new PhoneNumber("+15550002"));
        settle();
        Toolbar composerBar = composerActivity.findViewById(R.id.chat_container_fragment_goa_toolbar);
        assertTrue("Next is enabled", composerBar.getMenu().findItem(R.id.next).isEnabled());
        composerBar.getMenu().performIdentifierAction(R.id.next, 0);
        Intent next = shadowOf(composerActivity).getNextStartedActivity();
        assertEquals(NewGroupChatActivity.class.getName(), next.getComponent().getClassName());

        // It names the group and creates it.
        NewGroupChatActivity newGroup = Robolectric.buildActivity(NewGroupChatActivity.class, next).setup().get();
        settle();
        NewGroupChatFragment form = (NewGroupChatFragment) newGroup.getSupportFragmentManager().findFragmentById(android.R.id.content);
        form.subjectInput.setText("Team");
        Toolbar formBar = newGroup.findViewById(R.id.toolbar);
        formBar.getMenu().performIdentifierAction(R.id.create_groupchat, 0);
        SetUpApp.waitFor("the form returns the group", newGroup::isFinishing);
        GroupChatInfo group = Engine.get().groups.values().iterator().next();
        assertEquals("Team", group.getSubject());
        assertEquals(2, GroupChatUtils.getParticipants(group).size());

        // The composer opens the new group's conversation.
        shadowOf(composerActivity).receiveResult(next, Activity.RESULT_OK, shadowOf(newGroup).getResultIntent());
        Intent open = shadowOf(composerActivity).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), open.getComponent().getClassName());
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        settle();
        assertTrue(texts(chat).toString(), texts(chat).contains("Team"));
    }

    @Test
    public void groupDetailsListParticipantsRenameAddRemoveAndLeave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, alice, bob);
        URI uri = made.getUri();
        GroupChatInfo group = Engine.get().groups.get(uri);

        // The group's details list its participants.
        Intent open = SharedHelperHolder.getHelper().createGroupDetailsIntent(app, GroupChatInfoCache.getInstance().buildInfo(made), 3, 0);
        GroupChatDetailsActivity activity = Robolectric.buildActivity(GroupChatDetailsActivity.class, open).setup().get();
        settle();
        GroupChatDetailsFragment details = (GroupChatDetailsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(participants(details).toString(), participants(details).containsAll(Arrays.asList(alice, bob)));

        // Rename from the menu: the group's screen takes the new subject.
        assertTrue(details.toolbar.getMenu().findItem(2131361861).isVisible());
        details.toolbar.getMenu().performIdentifierAction(2131361861, 0);
        NewGroupChatActivity edit = Robolectric.buildActivity(NewGroupChatActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        ((NewGroupChatFragment) edit.getSupportFragmentManager().findFragmentById(android.R.id.content)).subjectInput.setText("Team 2");
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.create_groupchat, 0);
        SetUpApp.waitFor("the engine has the new subject", () -> "Team 2".equals(group.getSubject()));

        // Add a participant: the add row opens the composer, the user picks Carol.
        URI carol = new URI.Builder("tel:+15550003", null).build();
        clickRow(details, "add_participant", null);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        GroupChatComposerActivity composerActivity = Robolectric.buildActivity(GroupChatComposerActivity.class, pick).setup().get();
        settle();
        GroupChatComposerFragment composer = (GroupChatComposerFragment) composerActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        composer.onEntryUpdated(0, new PhoneNumber("+15550003"));
        ((Toolbar) composerActivity.findViewById(R.id.chat_container_fragment_goa_toolbar)).getMenu().performIdentifierAction(R.id.next, 0);
        details.onActivityResult(10, Activity.RESULT_OK, shadowOf(composerActivity).getResultIntent());
        SetUpApp.waitFor("the engine invited Carol", () -> GroupChatUtils.getParticipants(group).contains(carol));

        // Remove Bob: a tap on his row offers his actions, the user picks Remove.
        clickRow(details, "participant", bob);
        SetUpApp.chooseInDialog(activity, "Remove");
        SetUpApp.waitFor("the engine removed Bob", () -> !GroupChatUtils.getParticipants(group).contains(bob));
        SetUpApp.waitFor("the list dropped Bob", () -> !participants(details).contains(bob));

        // Leave: the leave row asks first, and the user confirms.
        clickRow(details, "leave_gc", null);
        assertEquals(GroupChatInfo.GroupChatState.GC_STATE_CONNECTED, group.getState());
        SetUpApp.chooseInDialog(activity, "Leave");
        SetUpApp.waitFor("the user left", () -> group.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED);
    }

    /**
     * The details' "share conversation" row (the group chat's menu, details): the group's chat is
     * exported and the zip is offered to the apps that take one (the share intent).
     */
    @Test
    public void groupDetailsShareConversationOffersTheExportedChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        SetUpApp.installApp("com.example.mail", "com.example.mail.Compose", Intent.ACTION_SEND, "application/zip");
        URI alice = new URI.Builder("tel:+15550001", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, alice);
        Engine.get().addMessage(made.getUri(), made, alice, "Lunch at noon?", new MediaType("text/plain"), true, 1, 0);
        Intent open = SharedHelperHolder.getHelper().createGroupDetailsIntent(app, GroupChatInfoCache.getInstance().buildInfo(made), 3, 0);
        GroupChatDetailsActivity activity = Robolectric.buildActivity(GroupChatDetailsActivity.class, open).setup().get();
        settle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what opened before the tap
        }
        clickRow((GroupChatDetailsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content), "share_conversation", null);
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < 60 && (started.isEmpty() || !Intent.ACTION_SEND.equals(started.get(started.size() - 1).getAction())); i++) {
            settle();
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                started.add(next);
            }
        }
        assertFalse("nothing opened; toast: " + ShadowToast.getTextOfLatestToast(), started.isEmpty());
        Intent share = started.get(started.size() - 1);
        assertEquals(started.toString(), Intent.ACTION_SEND, share.getAction());
        try (ZipInputStream zip = new ZipInputStream(app.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM)))) {
            assertNotNull("no file in the zip", zip.getNextEntry());
            String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("Lunch at noon?"));
        }
    }

    /**
     * A group's messages: the one the engine holds shows when the group is opened (as the chat list
     * opens it), and one that comes in while it is open shows too. It runs first: the app's history
     * manager stays subscribed to the first test's engine.
     */
    @Test
    public void aGroupChatShowsItsMessagesAndOneThatComesIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, alice, bob);
        Engine.get().addMessage(made.getUri(), made, alice, "Lunch at noon?", new MediaType("text/plain"), true, 1, 0);
        settle();

        Intent open = SharedHelperHolder.getHelper().createGroupChatIntent(app, GroupChatInfoCache.getInstance().buildInfo(made));
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        for (int i = 0; i < 60 && !texts(chat).contains("Lunch at noon?"); i++) {
            settle();
        }
        assertTrue(texts(chat).toString(), texts(chat).contains("Lunch at noon?"));

        Engine.get().addMessage(made.getUri(), made, bob, "Yes, see you", new MediaType("text/plain"), true, 1, 0);
        for (int i = 0; i < 60 && !texts(chat).contains("Yes, see you"); i++) {
            settle();
        }
        assertTrue(texts(chat).toString(), texts(chat).contains("Yes, see you"));
        assertTrue(texts(chat).toString(), texts(chat).contains("Lunch at noon?"));
    }

    /** A text typed into a broadcast list's input goes out to its participants (the engine has it in the list) and shows. */
    @Test
    public void broadcastTextTypedIntoTheInputGoesOutToItsParticipants() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine.get().config.put("/application/public_user_identity_list/public_user_identity", "tel:+15550009");
        launch();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, "Friends", null, alice, bob);
        Intent open = SharedHelperHolder.getHelper().createGroupChatIntent(app, GroupChatInfoCache.getInstance().buildInfo(made));
        BroadcastActivity chat = Robolectric.buildActivity(BroadcastActivity.class, open).setup().get();
        assertEquals("[" + made.getUri() + " Party at 8 2]", typeAndSend(chat, "Party at 8").toString());
    }

    /** A text typed into a group chat's input goes out to the group (the engine has it in the group) and shows. */
    @Test
    public void groupTextTypedIntoTheInputGoesOutToTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine.get().config.put("/application/public_user_identity_list/public_user_identity", "tel:+15550009");
        launch();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, alice, bob);
        Intent open = SharedHelperHolder.getHelper().createGroupChatIntent(app, GroupChatInfoCache.getInstance().buildInfo(made));
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        assertEquals("[" + made.getUri() + " Lunch at noon? 2]", typeAndSend(chat, "Lunch at noon?").toString());
    }

    /**
     * Types the text into the chat's input once it takes text and taps send; once the chat shows the text, gives
     * the engine's messages (conversation, text, number of participants of each).
     */
    private static List<String> typeAndSend(Activity chat, String text) throws InterruptedException {
        TextView input = chat.findViewById(R.id.chat_input_message);
        for (int i = 0; i < 60 && !(input.isShown() && input.isEnabled()); i++) {
            settle();
        }
        input.setText(text);
        chat.findViewById(R.id.chat_input_send_button).performClick();
        for (int i = 0; i < 60 && !texts(chat).contains(text); i++) {
            settle();
        }
        assertTrue(texts(chat).toString(), texts(chat).contains(text));
        List<String> sent = new ArrayList<>();
        for (Engine.Entry entry : Engine.get().history) {
            if (entry instanceof Engine.Msg) {
                sent.add(entry.uri + " " + ((Engine.Msg) entry).content + " " + entry.group.getParticipants().size());
            }
        }
        return sent;
    }

    /**
     * A participant mentioned in a group chat's input ("@", her name as her contact has it, a space: the only one
     * of that name is picked) goes out tagged in the message, written as her number, and shows with her name.
     */
    @Test
    public void mentionTypedIntoTheInputGoesOutWithTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine.get().config.put("/application/public_user_identity_list/public_user_identity", "tel:+15550009");
        launch();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, alice, bob);
        Intent open = SharedHelperHolder.getHelper().createGroupChatIntent(app, GroupChatInfoCache.getInstance().buildInfo(made));
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        TextView input = chat.findViewById(R.id.chat_input_message);
        SetUpApp.waitFor("the input takes no text", () -> input.isEnabled() && unnamed.ContactUtils.getContactByUri(alice) != null);
        for (String typed : new String[] {"@Alice", " ", "lunch?"}) {
            input.append(typed);
            settle();
        }
        chat.findViewById(R.id.chat_input_send_button).performClick();
        SetUpApp.waitFor("the message does not show", () -> texts(chat).contains("@Alice lunch?"));
        Engine.Msg sent = (Engine.Msg) Engine.get().history.get(Engine.get().history.size() - 1);
        assertEquals("@+15550001 lunch? " + Arrays.asList(alice), sent.content + " " + sent.tagged);
    }

    /**
     * A group message that mentions the user (the engine's tag of her URI, "@" and her number in the
     * text) comes in while the group is open: it shows her name as her contact has it (launch).
     */
    @Test
    public void mentionOfTheUserShowsHerNameInTheGroupChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine.get().config.put("/application/public_user_identity_list/public_user_identity", "tel:+15550009");
        launch();
        URI me = new URI.Builder("tel:+15550009", null).build();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, alice);
        Intent open = SharedHelperHolder.getHelper().createGroupChatIntent(app, GroupChatInfoCache.getInstance().buildInfo(made));
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        // The open chat doesn't redraw its rows when the contacts cache loads: the message comes after it.
        for (int i = 0; i < 60 && unnamed.ContactUtils.getContactByUri(me) == null; i++) {
            settle();
        }

        Engine.get().addMessage(made.getUri(), made, alice, "Hi @+15550009 lunch?", new MediaType("text/plain"), true, 1, 0,
                null, Arrays.asList(me));
        for (int i = 0; i < 60 && !texts(chat).contains("Hi @Sam Self lunch?"); i++) {
            settle();
        }
        assertTrue(texts(chat).toString(), texts(chat).contains("Hi @Sam Self lunch?"));
    }

    /**
     * A message the engine deletes from a group's history leaves the open group chat; the other one
     * stays.
     */
    @Test
    public void messageDeletedFromTheHistoryLeavesTheOpenGroupChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, alice);
        Engine.Msg gone = Engine.get().addMessage(made.getUri(), made, alice, "Wrong group, sorry", new MediaType("text/plain"), true, 1, 0);
        Engine.get().addMessage(made.getUri(), made, alice, "Lunch at noon?", new MediaType("text/plain"), true, 1, 0);
        Intent open = SharedHelperHolder.getHelper().createGroupChatIntent(app, GroupChatInfoCache.getInstance().buildInfo(made));
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        for (int i = 0; i < 60 && !texts(chat).contains("Wrong group, sorry"); i++) {
            settle();
        }
        assertTrue(texts(chat).toString(), texts(chat).containsAll(Arrays.asList("Wrong group, sorry", "Lunch at noon?")));

        Engine.get().remove(Arrays.<Engine.Entry>asList(gone));
        for (int i = 0; i < 60 && texts(chat).contains("Wrong group, sorry"); i++) {
            settle();
        }
        assertTrue(texts(chat).toString(), !texts(chat).contains("Wrong group, sorry") && texts(chat).contains("Lunch at noon?"));
    }

    /** A group chat recreated (the screen turned) asks for its group again: its header still names the group. */
    @Test
    public void groupChatTurnedStillNamesTheGroupInItsHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Crew", null, alice);
        Intent open = SharedHelperHolder.getHelper().createGroupChatIntent(app, GroupChatInfoCache.getInstance().buildInfo(made));
        ActivityController<GroupChatActivity> chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup();
        for (int i = 0; i < 60 && !texts(chat.get()).contains("Crew"); i++) {
            settle();
        }
        assertTrue(texts(chat.get()).toString(), texts(chat.get()).contains("Crew"));

        chat.recreate();
        for (int i = 0; i < 60 && !texts(chat.get()).contains("Crew"); i++) {
            settle();
        }
        assertTrue(texts(chat.get()).toString(), texts(chat.get()).contains("Crew"));
    }

    /** The peers of the details' participant rows */
    private static List<URI> participants(GroupChatDetailsFragment details) {
        List<URI> out = new ArrayList<>();
        for (Object item : details.adapter.items) {
            if (item instanceof CustomParticipantItem) {
                out.add(((CustomParticipantItem) item).participantData.peer);
            }
        }
        return out;
    }

    /** Clicks the details' row of that setting (of that participant, when given), as the user taps it */
    private static void clickRow(GroupChatDetailsFragment details, String settingId, URI peer) throws InterruptedException {
        RecyclerView list = details.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < details.adapter.items.size(); i++) {
            Object item = details.adapter.items.get(i);
            if (settingId.equals(((BaseSetting) item).getSettingId()) && (peer == null || peer.equals(((CustomParticipantItem) item).participantData.peer))) {
                assertTrue(list.findViewHolderForAdapterPosition(i).itemView.performClick());
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + settingId);
    }

    /**
     * The set-up app, its account's configuration a full one (a P-CSCF address) with group profile
     * updates, and the phone's contacts for the user's own number and for Alice's. Every test sets them: the app's
     * configuration and contacts caches live on between the tests of the class.
     */
    private static void launch() throws Exception {
        ContactsProviderStandIn.register();
        ContactsProviderStandIn.addContact(RuntimeEnvironment.getApplication(), "Sam Self", "+15550009");
        ContactsProviderStandIn.addContact(RuntimeEnvironment.getApplication(), "Alice", "+15550001");
        Engine.get().config.put("/application/lbo_p-cscf_address/address", "127.0.0.1");
        Engine.get().config.put("/application/serviceproviderext/groupchat/profileupdatecontenttype", "application/vnd.gsma.rcs-ft-http+xml");
        // The group info cache (a static singleton) subscribes to the engine once: it starts anew, as in a new process.
        GroupChatInfoCache.instance = null;
        SetUpApp.launch();
        settle();
    }

    /** Lets the task threads, the engine's looper and the main looper run what they have queued. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            if (COMLibApp.getLooper() != null) {
                shadowOf(COMLibApp.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
