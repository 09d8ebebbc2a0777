/*
 * Checks the chat input's share actions against the fake engine and a local store server.
 * tapShareAction is the common entry: it waits until the quick share row lists the action of the
 * given type, lays the row out, drains the activity's earlier for-result intents, taps the action
 * and returns whatever the tap started for a result. The photo test answers the Gallery pick with
 * a document URI; the sticker test installs a store package and taps a sticker in the sheet. Both
 * then poll the engine's history for a file transfer to the number and for its item in the chat.
 * The last test drives the click handler alone with a holder that has no position.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatInputJobsTest.openChat;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settleUntil;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.startAsProvisioned;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.storelib.StoreManager;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

import stubs.media.ExternalStorageDocumentsStandIn;
import stubs.store.StoreServer;
import unnamed.BaseChatFragment;
import unnamed.ChatInputFragment;
import unnamed.ListItemAdapter;
import unnamed.OfferListAdapter;
import unnamed.QuickShareAction;
import unnamed.ShareFragment;
import unnamed.StickerManagerImpl;
import unnamed.StickerShareFragment;
import unnamed.StickerStoreController;
import unnamed.StickerOutgoingItem;
import unnamed.StoreShareStickerTabFragment;
import unnamed.ViewClickHandler;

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
        // The phone is set up as an SMS phone and the app given the SMS role before provisioning
        // starts, so the app starts as the phone's SMS app.
        SetUpApp.smsPhone(app);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        startAsProvisioned();
        SingleChatActivity chat = openChat("+15557777");
        // The tap returns the intent started for a result, which must be a GET_CONTENT pick.
        ShadowActivity.IntentForResult pick = tapShareAction(chat, "GALLERY");
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ExternalStorageDocumentsStandIn.register();
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.png");
        photo.getParentFile().mkdirs();
        // A real 8 by 8 RGB PNG is written so that the document URI points at an actual image
        // file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // receiveResult hands the activity an OK result for the pick request, as if the picker had
        // returned the photo.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ExternalStorageDocumentsStandIn.documentUri(photo)));

        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        settleUntil("the photo does not show in the chat", () -> {
            // The history is walked while holding the engine's lock.
            synchronized (Engine.get()) {
                for (Engine.Entry e : Engine.get().history) {
                    // The first file transfer to the number decides; a wrong tech fails at once
                    // instead of waiting.
                    if (e.data instanceof FileTransferInfo && "+15557777".equals(e.uri.getUsername())) {
                        assertEquals(FileTransferInfo.Tech.FT_TECH_XMS, ((FileTransferInfo) e.data).getTech());
                        // True once the chat lists an item for that history entry.
                        return SetUpApp.messageItem(fragment, Engine.TYPE_FILE_TRANSFER, e.id.getEntryId()) != null;
                    }
                }
            }
            // No transfer to the number yet, so the poll goes on.
            return false;
        });
    }

    /**
     * The user has a sticker package from the store: the input's Sticker action opens the sticker sheet below the
     * input, which lists the package; a long press on a sticker in it shows its preview; a sticker tapped in it goes out to the number (MMS) and shows in the chat.
     */
    @Test
    public void stickerPickedInTheInputsStickerSheetGoesOutAndShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.smsPhone(app);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        // The store server runs before provisioning so that the store can come up during start.
        StoreServer.start();
        startAsProvisioned();
        StoreManager store = StoreManager.getInstance();
        // Both the ready flag and the request queue's installer are awaited before the controller
        // is used.
        settleUntil("the store is not ready", () -> store.ready && store.requestQueue.installer != null);
        StickerStoreController controller = new StickerStoreController();
        // sendMessage is called with these arguments; the wait after it needs pack.party in the
        // store's package cache.
        controller.sendMessage("stickers", "recommended", 0, 20);
        settleUntil("the catalogue does not list pack.party", () -> store.getCachedPackage("pack.party") != null);
        // deleteMessage is called with the package id; the two waits after it need the package
        // state to read 5 and the package to be among the user's stickers.
        controller.deleteMessage("pack.party");
        StickerManagerImpl stickers = (StickerManagerImpl) StickerManager.getInstance();
        settleUntil("pack.party was not installed", () -> stickers.getPackageState("pack.party") == 5);
        // getMyStickers is checked for null before it is streamed.
        settleUntil("pack.party is not among the user's stickers", () -> stickers.getMyStickers() != null
                && stickers.getMyStickers().stream().anyMatch(p -> "pack.party".equals(p.packageId)));

        SingleChatActivity chat = openChat("+15557777");
        tapShareAction(chat, "STICKER");
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        // The share sheet lives in the chat fragment's child fragment manager, in the share
        // container.
        ShareFragment share = (ShareFragment) fragment.getChildFragmentManager().findFragmentById(R.id.chat_share_container);
        StickerShareFragment sheet = (StickerShareFragment) share.getShareFragment();
        settleUntil("the sheet does not list pack.party", () -> sheet.tabLayout.getTabsTags().contains("pack.party"));
        // The tag's index in the tab list is used both as the pager position and as the pager
        // adapter's item index.
        int tab = sheet.tabLayout.getTabsTags().indexOf("pack.party");
        sheet.viewPager.setCurrentItem(tab);
        settle();
        RecyclerView row = ((StoreShareStickerTabFragment) sheet.pagerAdapter.getItem(tab)).listView;
        // The tab's list must be laid out before its row at position 0 has a holder, and the
        // nested grid in turn before its stickers exist as children.
        layout(row);
        RecyclerView grid = ((OfferListAdapter.NestedGridViewHolder) row.findViewHolderForAdapterPosition(0)).gridView;
        layout(grid);
        // A long press on the first sticker should show its preview in a dialog.
        grid.getChildAt(0).performLongClick();
        settleUntil("a long press shows no preview of the sticker", () -> {
            // The latest dialog may be null or still loading, so the poll needs it showing with a
            // drawable in its image.
            Dialog preview = ShadowDialog.getLatestDialog();
            ImageView image = preview == null ? null : preview.findViewById(R.id.overlay_sticker_media_image);
            return image != null && preview.isShowing() && image.getDrawable() != null;
        });
        // A plain tap on the same sticker sends it.
        grid.getChildAt(0).performClick();

        settleUntil("the sticker does not show in the chat", () -> {
            synchronized (Engine.get()) {
                for (Engine.Entry e : Engine.get().history) {
                    if (e.data instanceof FileTransferInfo && "+15557777".equals(e.uri.getUsername())) {
                        // Only the first file transfer to the number is checked, and its chat item
                        // must be a sticker item.
                        return SetUpApp.messageItem(fragment, Engine.TYPE_FILE_TRANSFER, e.id.getEntryId()) instanceof StickerOutgoingItem;
                    }
                }
            }
            return false;
        });
    }

    /** Lays the list out on a large screen, as the sheet shows it. */
    static void layout(RecyclerView list) {
        // Measuring and laying out at 1080 by 1920 pixels makes the list bind its rows, so
        // findViewHolderForAdapterPosition and getChildAt find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps the share action of the type in the chat input's quick share row; gives the screen it starts for a result. */
    public static ShadowActivity.IntentForResult tapShareAction(SingleChatActivity chat, String type) throws InterruptedException {
        ChatInputFragment input = ((BaseChatFragment) chat.getCurrentFragment()).getChatInputFragment();
        RecyclerView row = input.quickShareRecyclerView;
        // A one-element array carries the found index out of the lambda, which cannot assign a
        // local.
        int[] at = new int[1];
        settleUntil("the input offers no " + type, () -> {
            // indexOf compares with equals, so this probe of the type is found only when the
            // adapter holds an action equal to it.
            at[0] = input.shareActionsAdapter.items.indexOf(new QuickShareAction(0, 0, -1, type, true, null, new ArrayList<>()));
            // The index alone is not enough; the row must also be shown before it is tapped.
            return at[0] >= 0 && row.isShown();
        });
        // The 4000-pixel width gives every action in the row a view holder, wherever its index
        // falls.
        row.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 4000, 200);
        // Draining intents started earlier makes the value returned below come from this tap only.
        while (shadowOf(chat).getNextStartedActivityForResult() != null) {
            // the screens started before
        }
        row.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        settle();
        // Null when the tap started nothing for a result, as with the sticker sheet, which opens
        // below the input.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** A share action row tapped while it has no adapter position (being removed or not yet bound) is ignored. */
    @Test
    public void shareActionRowTappedWithoutAPositionIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        ListItemAdapter adapter = new ListItemAdapter(new ArrayList<>());
        List<QuickShareAction> picked = new ArrayList<>();
        // Every action the listener receives is recorded, so an empty list means the tap reached
        // no listener.
        adapter.clickListener = picked::add;
        View row = new View(app);
        // The holder is never bound or attached, so RecyclerView reports no adapter position for
        // it.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) { };
        // The click handler is driven directly with that holder, so no listener call may follow.
        new ViewClickHandler(adapter, holder).onClick(row);
        assertTrue(picked.isEmpty());
    }
}
