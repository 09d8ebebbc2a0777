/*
 * Checks a muted group's mention setting end to end under Robolectric. A two-member RCS group is
 * started and its chat screen is built from the intent the shared helper creates. The toolbar's
 * details item starts the details screen, which openDetails builds by hand and returns as its
 * fragment. The group is then muted by handing the details fragment the dialog action and bundle
 * that a mute answer carries, and the test waits for the mentions row. row lays the details list
 * out so the row has a view holder, and rowChecked reads the first Checkable that checkable's
 * depth-first walk finds in it.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.GroupChatDetailsActivity;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;

import unnamed.BaseChatFragment;
import unnamed.BundleParcel;
import unnamed.ChatMuteManager;
import unnamed.GroupChatDetailsFragment;
import unnamed.GroupChatInfoCache;
import unnamed.PeerSettingsManagerImpl;
import unnamed.SharedHelperHolder;
import unnamed.UriConversationUtils;

/**
 * The chat details' settings beyond muting: a muted group's "notify if mentioned" setting, turned off
 * from the details that the group chat's menu opens. (The app offers no search inside a
 * conversation beyond the chat list's, see ChatsMoreJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchJobsTest {

    @Test
    public void mentionsSettingOfAMutedGroupIsTurnedOffFromItsDetails() throws Exception {
        startAsProvisioned();
        URI alice = new URI.Builder("tel:+15550001", null).build();
        URI bob = new URI.Builder("tel:+15550002", null).build();
        // startGroup returns the made group's info; its URI is the one key that the mute bundle,
        // the mute check and the conversation id below all use.
        GroupChatInfo made = SetUpApp.startGroup(GroupChatInfo.GroupChatType.GC_TYPE_RCS, "Team", null, alice, bob);
        URI group = made.getUri();

        // The group chat's menu item "details" opens its details.
        Intent open = SharedHelperHolder.getHelper().createGroupChatIntent(RuntimeEnvironment.getApplication(),
                GroupChatInfoCache.getInstance().buildInfo(made));
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        // setup() takes the activity through create, start and resume; settle runs before the
        // fragment manager is searched for the chat fragment.
        settle();
        BaseChatFragment chatFragment = null;
        // If several BaseChatFragments are attached, the last one in the manager's list is kept;
        // with none, the assertNotNull below fails instead of a null dereference on the toolbar.
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseChatFragment) {
                chatFragment = (BaseChatFragment) f;
            }
        }
        assertNotNull(chatFragment);
        assertTrue(chatFragment.toolbar.getMenu().performIdentifierAction(R.id.menu_details, 0));
        // The details screen is not really launched: Robolectric records the started intent, so it
        // is taken from the shadow and built in openDetails.
        Intent detailsIntent = shadowOf(chat).getNextStartedActivity();
        GroupChatDetailsFragment details = openDetails(detailsIntent);

        // The user mutes the group (the mute dialog's answer, see ChatDetailsJobsTest): the mentions row shows.
        MuteValue forever = null;
        // When several modes have the type indefinitely, the last wins; with none, forever stays
        // null and reading uniqueIdentifier below throws.
        for (MuteValue value : ChatMuteManager.getInstance().getMuteModes()) {
            if ("indefinitely".equals(value.getType())) {
                forever = value;
            }
        }
        // The bundle holds what a mute dialog's answer carries: the group as a one-element URI
        // list, where the mute came from, and the picked mode.
        BundleParcel data = BundleParcel.createEmpty();
        data.putSerializableList("sg.caltevia.tpg4gvoice.URI_LIST", Collections.singletonList(group));
        data.putSerializable("sg.caltevia.tpg4gvoice.MUTE_SOURCE", "conversation-details");
        data.putParcelable("sg.caltevia.tpg4gvoice.MUTE_VALUE", forever);
        // The mode's uniqueIdentifier serves as the dialog's answer; true means the fragment
        // handled the action.
        assertTrue(details.dispatchDialogAction("sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS", forever.uniqueIdentifier, data));
        SetUpApp.waitFor("the group is muted", () -> ChatMuteManager.getInstance().isChatMuted(group));
        // indexOfKey is negative while the row is absent, so this waits until the mute has added
        // the mentions row.
        SetUpApp.waitFor("the mentions row shows", () -> details.adapter.indexOfKey("notify_if_mentioned") >= 0);

        // It shows on (the notification settings' default); the user taps it off, and the group's
        // own mentions setting (what PeerSettingsResolver gives the settings sync as
        // settingMuteAllowMentions) is off.
        assertTrue(rowChecked(details, "notify_if_mentioned"));
        // performClick is true only when a click listener ran; settle lets the change reach both
        // the row and the stored setting before they are read again.
        assertTrue(row(details, "notify_if_mentioned").performClick());
        settle();
        assertFalse(rowChecked(details, "notify_if_mentioned"));
        // The default passed is true, so this passes only when false was stored under the group's
        // conversation id.
        assertFalse(((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).getBoolean(UriConversationUtils.toConversationId(group),
                "PREFERENCE_NOTIFY_IF_MENTIONED", true));
    }

    private static GroupChatDetailsFragment openDetails(Intent intent) throws InterruptedException {
        // The intent is checked to target the details activity before that activity is built from
        // it.
        assertEquals(GroupChatDetailsActivity.class.getName(), intent.getComponent().getClassName());
        GroupChatDetailsActivity activity = Robolectric.buildActivity(GroupChatDetailsActivity.class, intent).setup().get();
        settle();
        // The cast fails if another fragment type sits at the content id; null comes back if none
        // does.
        return (GroupChatDetailsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The details' row of that setting, laid out as on the screen */
    private static View row(GroupChatDetailsFragment details, String settingId) {
        // A list that is never measured and laid out binds no rows; the 8000-pixel height keeps
        // rows far down the list on screen so their view holders exist.
        details.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        details.recyclerView.layout(0, 0, 1080, 8000);
        int position = details.adapter.indexOfKey(settingId);
        assertTrue("row " + settingId, position >= 0);
        // findViewHolderForAdapterPosition gives null for a row not laid out, which would fail
        // here on itemView.
        return details.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the row's switch shows on */
    private static boolean rowChecked(GroupChatDetailsFragment details, String settingId) {
        // Each call lays the list out again through row, so the switch is read from the row as
        // currently bound.
        Checkable checkable = checkable(row(details, settingId));
        assertNotNull("a switch in " + settingId, checkable);
        return checkable.isChecked();
    }

    /**
     * Depth-first: the view itself first, then each child in index order with its whole subtree,
     * so the first Checkable in that order wins; null when the subtree has none.
     */
    private static Checkable checkable(View view) {
        if (view instanceof Checkable) {
            return (Checkable) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Checkable found = checkable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
