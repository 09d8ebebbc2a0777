package sg.caltevia.tpg4gvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

/** Sharing into the app from another app. */
@RunWith(RobolectricTestRunner.class)
public class ShareInJobsTest {

    /**
     * Another app shares a text (the share sheet's ACTION_SEND text/plain): the app's receiver opens the share
     * screen; the user picks a contact in its Composer tab and taps send: that chat opens with the text in its input.
     */
    @Test
    public void textSharedFromAnotherAppGoesIntoTheInputOfTheChatPickedOnTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.seedContacts("Bob Brown", "+15551230002");
        SetUpApp.launch();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Meet at the station");
        ResolveInfo target = app.getPackageManager().resolveActivity(new Intent(send).setPackage(app.getPackageName()), 0);
        assertEquals(ExternalIntentReceiverActivity.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(ExternalIntentReceiverActivity.class, send).setup();
        SetUpApp.waitFor("no share screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        ShareWithActionActivity share = Robolectric.buildActivity(ShareWithActionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        ((TabLayout) share.findViewById(R.id.tab_layout)).getTabAt(0).view.performClick();
        SetUpApp.waitFor("the Composer tab does not list Bob", () -> SetUpApp.find(share.getWindow().getDecorView(), "Bob Brown") != null);
        View row = SetUpApp.find(share.getWindow().getDecorView(), "Bob Brown");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Toolbar toolbar = share.findViewById(R.id.toolbar);
        assertTrue("send is not enabled", toolbar.getMenu().performIdentifierAction(R.id.menu_item_chat_composer_send, 0));
        SetUpApp.waitFor("no chat opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, open).setup().get();
        TextView input = chat.findViewById(R.id.chat_input_message);
        SetUpApp.waitFor("the shared text is not in the chat's input", () -> "Meet at the station".contentEquals(input.getText()));
    }
}
