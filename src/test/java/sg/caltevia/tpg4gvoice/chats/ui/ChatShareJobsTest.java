package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatInputJobsTest.openChat;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settleUntil;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.SetUpApp;

import stubs.media.ExternalStorageDocumentsStandIn;
import unnamed.BaseChatFragment;
import unnamed.ChatInputFragment;
import unnamed.QuickShareAction;

/** What is picked in a chat's input goes out, from the start: a photo picked through the input's share actions. */
@RunWith(RobolectricTestRunner.class)
public class ChatShareJobsTest {

    /**
     * The app is the phone's SMS app: a photo picked through the input's Gallery action goes out to a number
     * without the chat as an MMS (the engine's XMS file transfer) and shows in the chat.
     */
    @Test
    public void photoPickedInTheInputGoesOutAsMmsAndShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.smsPhone(app);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        startAsProvisioned();
        SingleChatActivity chat = openChat("+15557777");
        ShadowActivity.IntentForResult pick = tapShareAction(chat, "GALLERY");
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ExternalStorageDocumentsStandIn.register();
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ExternalStorageDocumentsStandIn.documentUri(photo)));

        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        settleUntil("the photo does not show in the chat", () -> {
            synchronized (Engine.get()) {
                for (Engine.Entry e : Engine.get().history) {
                    if (e.data instanceof FileTransferInfo && "+15557777".equals(e.uri.getUsername())) {
                        assertEquals(FileTransferInfo.Tech.FT_TECH_XMS, ((FileTransferInfo) e.data).getTech());
                        return SetUpApp.messageItem(fragment, Engine.TYPE_FILE_TRANSFER, e.id.getEntryId()) != null;
                    }
                }
            }
            return false;
        });
    }

    /** Taps the share action of the type in the chat input's quick share row; gives the screen it starts for a result. */
    static ShadowActivity.IntentForResult tapShareAction(SingleChatActivity chat, String type) throws InterruptedException {
        ChatInputFragment input = ((BaseChatFragment) chat.getCurrentFragment()).getChatInputFragment();
        RecyclerView row = input.quickShareRecyclerView;
        int[] at = new int[1];
        settleUntil("the input offers no " + type, () -> {
            at[0] = input.shareActionsAdapter.items.indexOf(new QuickShareAction(0, 0, -1, type, true, null, new ArrayList<>()));
            return at[0] >= 0 && row.isShown();
        });
        row.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 4000, 200);
        while (shadowOf(chat).getNextStartedActivityForResult() != null) {
            // the screens started before
        }
        row.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        settle();
        return shadowOf(chat).getNextStartedActivityForResult();
    }
}
