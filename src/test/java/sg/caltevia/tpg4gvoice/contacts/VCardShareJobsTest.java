package sg.caltevia.tpg4gvoice.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;
import sg.caltevia.tpg4gvoice.vcards.ui.VCardListActivity;

import unnamed.SharedHelperHolder;
import unnamed.SimpleResourceObject;

/** Sharing vCards: the cards picked in a received vCard file's list go out to another app. */
@RunWith(RobolectricTestRunner.class)
public class VCardShareJobsTest {

    /**
     * In the list of a received vCard file, a long press selects a card and starts the action mode; its share
     * action offers another app (ACTION_SEND) a vCard file of just that card.
     */
    @Test
    public void listSharesTheSelectedCardWithAnotherApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.launch();
        // the phone has an app that takes shared files
        SetUpApp.installApp("com.example.notes", "com.example.notes.ShareActivity", Intent.ACTION_SEND, "*/*");
        VCardListActivity list = selectEve(app);
        SetUpApp.find(list.getWindow().getDecorView(), "Share").performClick();
        SetUpApp.waitFor("nothing shared", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        String card;
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            card = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(card, card.contains("Eve Ellis") && card.contains("+15550002"));
        assertFalse(card, card.contains("Dan Dale"));
    }

    /**
     * Forward in the action mode opens the share screen (its composer and chat tabs, to pick who gets it) with a
     * vCard file of just the selected card.
     */
    @Test
    public void forwardOpensTheShareScreenWithTheSelectedCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.launch();
        VCardListActivity list = selectEve(app);
        SetUpApp.find(list.getWindow().getDecorView(), "Forward").performClick();
        SetUpApp.waitFor("no share screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        ShareWithActionActivity share = Robolectric.buildActivity(ShareWithActionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(1, share.shareItems.size());
        String card = new String(Files.readAllBytes(Paths.get(((SimpleResourceObject) share.shareItems.get(0)).mResource)),
                StandardCharsets.UTF_8);
        assertTrue(card, card.contains("Eve Ellis") && !card.contains("Dan Dale"));
    }

    /** A received vCard file's list, with the second card (Eve's) selected by a long press: the action mode is on. */
    private static VCardListActivity selectEve(Application app) throws Exception {
        String cards = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Dan Dale\r\nTEL;TYPE=CELL:+15550001\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Eve Ellis\r\nTEL;TYPE=CELL:+15550002\r\nEND:VCARD\r\n";
        FileTransferInfo received = Engine.get().receiveFile(new URI.Builder("tel:+15551230001", null).build(),
                "friends.vcf", cards.getBytes(StandardCharsets.UTF_8), new MediaType("text/vcard"));
        VCardListActivity list = Robolectric.buildActivity(VCardListActivity.class, SharedHelperHolder.getHelper()
                .createVCardListIntent(app, FileStore.fullpath(received.getFilePath()), "friends")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        SetUpApp.waitFor("the list shows the cards", () -> SetUpApp.texts(list).contains("Eve Ellis"));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }

        rows.getChildAt(1).performLongClick();
        SetUpApp.waitFor("no action mode", () -> SetUpApp.find(list.getWindow().getDecorView(), "Share") != null);
        return list;
    }
}
