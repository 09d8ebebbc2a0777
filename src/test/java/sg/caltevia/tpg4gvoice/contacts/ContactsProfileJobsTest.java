/*
 * Checks the group composer's picker: before each test two contacts are seeded and the app
 * launched, then the test reports chat and group chat capabilities for both numbers, waits until
 * both names show as list rows, clicks each and reads back the picked recipients and the Next
 * item. The static row and shows helpers do the finding: they walk the window's view tree
 * depth-first to the first RecyclerView child holding a visible TextView whose text equals the
 * name exactly.
 */
package sg.caltevia.tpg4gvoice.contacts;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.chats.ui.composer.GroupChatComposerActivity;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;

import unnamed.GroupChatComposerFragment;
import unnamed.SharedHelperHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts jobs of the pickers: the group composer's picker (several capable contacts picked).
 * The phone holds two contacts; the app is set up and started through its launcher.
 * The contact editor is in ContactEditorJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
// By name: the picker's test runs first, while the app's singletons hold this JVM's first engine's subscriptions
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsProfileJobsTest {

    private Application app;

    /**
     * Seeding comes before the launch, so both contacts are already in the address book when the
     * app starts.
     */
    @Before
    public void startSetUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SetUpApp.seedContacts("Alice Anders", "+15551230001", "Bob Brown", "+15551230002");
        SetUpApp.launch();
    }

    @Test
    public void aGroupComposersPickerListsTheCapableContactsAndPicksSeveral() throws Exception {
        // the engine knows that Alice and Bob take group chats
        GroupChatComposerActivity activity = Robolectric.buildActivity(GroupChatComposerActivity.class,
                SharedHelperHolder.getHelper().createGroupComposerIntent(app, 0)).setup().get();
        // A different fragment in android.R.id.content makes this cast throw ClassCastException;
        // no fragment there gives null.
        GroupChatComposerFragment composer = (GroupChatComposerFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        for (String number : new String[] {"+15551230001", "+15551230002"}) {
            // Each report gives one tel: URI the CHAT and GROUPCHAT capabilities over options; the
            // wait below needs both rows, so both numbers are reported.
            SetUpApp.report(SetUpApp.capabilities(new URI.Builder("tel:" + number, null).build(),
                    CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "CHAT", "GROUPCHAT"));
        }
        SetUpApp.waitFor("the picker does not list Alice and Bob", () -> {
            // Rows are read from the view tree, so they appear only after the main looper's posted
            // work has run; each check advances it 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return row(activity, "Alice Anders") != null && row(activity, "Bob Brown") != null;
        });

        // the user picks Alice and Bob: both are the group's recipients, and Next is enabled
        row(activity, "Alice Anders").performClick();
        // Idling after each click lets its handling run before the next click and before the chips
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, "Bob Brown").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> picked = new ArrayList<>();
        // The expected string holds Alice's number before Bob's, matching the order of the clicks.
        for (URI peer : composer.chipsView.getChipPeers()) {
            picked.add(peer.getUsername());
        }
        assertEquals("[+15551230001, +15551230002]", picked.toString());
        Toolbar bar = activity.findViewById(R.id.chat_container_fragment_goa_toolbar);
        assertTrue(bar.getMenu().findItem(R.id.next).isEnabled());
    }

    /** The row of a list on the screen that shows the name */
    static View row(Activity activity, String name) {
        // The search starts at the decor view, so it covers the whole window, toolbar included.
        return row(activity.getWindow().getDecorView(), name);
    }

    /**
     * In a RecyclerView only its direct children are tested, the first showing the name wins, and
     * nothing deeper is searched; other groups recurse child by child; no match anywhere gives
     * null.
     */
    private static View row(View view, String name) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), name)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // isShown is false when this view or any ancestor is not visible, so hidden labels never
        // match; the match is exact, so "Alice" would not find "Alice Anders".
        if (view instanceof TextView && view.isShown()) {
            return text.equals(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
