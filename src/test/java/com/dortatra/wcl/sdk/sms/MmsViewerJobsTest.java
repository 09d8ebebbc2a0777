package com.dortatra.wcl.sdk.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.mms.ui.MmsTextViewerActivity;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

import stubs.sms.SmsProviderStandIn;
import unnamed.BaseChatFragment;
import unnamed.ChatItemBinding;
import unnamed.ChatMessageBindingBase;
import unnamed.FileTransferBalloonHolder;
import unnamed.MmsCache;
import unnamed.MmsIncomingMessageItem;
import unnamed.MmsPartsAdapter;
import unnamed.MmsTextViewerFragment;
import unnamed.SharedHelperHolder;

/** The MMS viewer jobs, from the start: an MMS with a long text shows in its chat and opens in the MMS text viewer. */
@RunWith(RobolectricTestRunner.class)
public class MmsViewerJobsTest {

    /** An m-notification-ind of an MMS from +15550055, to fetch at http://127.0.0.1/mms/3. */
    static final String NOTIFICATION_IND = "8C82985433008D928915802B31353535303035352F545950453D504C4D4E"
            + "008A808E01648805810301518083687474703A2F2F3132372E302E302E312F6D6D732F3300";

    /** Its m-retrieve-conf up to the parts: from +15550055, multipart/mixed with one part. */
    static final String RETRIEVE_CONF_HEADERS = "8C84985433008D928B6D69642D330085046553F1008915802B31353535"
            + "303035352F545950453D504C4D4E0084A301";

    @Test
    public void longMmsTextOpensInTheMmsTextViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        SmsProviderStandIn.register();
        SetUpApp.launch();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main tabs the splash screen opened
        }
        // +15550055 sends an MMS with a long text; the user downloads it
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            text.append("Line ").append(i).append(" of the trip notes, with all the details of the day.\n");
        }
        ByteArrayOutputStream conf = new ByteArrayOutputStream();
        conf.write(SmsMmsJobsTest.hex(RETRIEVE_CONF_HEADERS));
        // text/plain (UTF-8) "text_0.txt"
        part(conf, SmsMmsJobsTest.hex("038381EA8E746578745F302E74787400"), text.toString().getBytes("UTF-8"));
        SmsMmsJobsTest.pushMms(app, SmsMmsJobsTest.hex(NOTIFICATION_IND));
        URI sender = new URI.Builder("+15550055", null).build();
        SmsMmsJobsTest.waitFor(() -> !SmsMmsJobsTest.history(sender).isEmpty());
        SmsMmsJobsTest.downloadMms(app, sender, "http://127.0.0.1/mms/3", conf.toByteArray());
        SmsMmsJobsTest.waitFor(() -> SmsMmsJobsTest.mms(sender).getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED);

        // the chats tab lists it (its row reads the MMS into the app's MMS cache); the user opens the chat with the
        // sender: the MMS shows its text part, cut short with the preview icon
        FileTransferInfo mms = SmsMmsJobsTest.mms(sender);
        Robolectric.buildActivity(TabNavActivity.class).setup();
        SmsMmsJobsTest.waitFor(() -> MmsCache.getInstance().getValidatedEntry(mms.getId()) != null);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                SharedHelperHolder.getHelper().createChatIntent(app, mms.getPeer())).setup().get();
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();
        FileTransferBalloonHolder[] textPart = new FileTransferBalloonHolder[1];
        SmsMmsJobsTest.waitFor(() -> (textPart[0] = textPart(fragment, mms.getId())) != null
                && ((ChatMessageBindingBase) textPart[0].mBinding).image.getVisibility() == View.VISIBLE);
        // the user taps it: the MMS text viewer opens on the text part's file (the whole text)
        ((ChatMessageBindingBase) textPart[0].mBinding).image.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MmsTextViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(text.toString(), new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                open.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH"))), "UTF-8"));
        MmsTextViewerFragment viewer = (MmsTextViewerFragment) Robolectric.buildActivity(MmsTextViewerActivity.class, open)
                .setup().get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // the viewer shows the text, one row per line
        RecyclerView rows = viewer.binding.recyclerView;
        SmsMmsJobsTest.waitFor(() -> rows.getChildCount() > 0);
        assertEquals("Line 1 of the trip notes, with all the details of the day.",
                ((TextView) rows.getChildAt(0).findViewById(R.id.message)).getText().toString());
    }

    /** The text part of the MMS's item in the chat, once bound. */
    static FileTransferBalloonHolder textPart(BaseChatFragment fragment, int id) {
        if (!fragment.getHasMessageAdapter()) {
            return null;
        }
        for (BaseMessageItem item : fragment.messageAdapter.messages) {
            if (item instanceof MmsIncomingMessageItem && item.historyEntry.getHistoryId().getEntryId() == id && item.binding != null) {
                RecyclerView parts = ((ChatItemBinding) item.binding).recyclerView;
                if (parts.getAdapter() instanceof MmsPartsAdapter) {
                    for (Object part : ((MmsPartsAdapter) parts.getAdapter()).parts) {
                        if (part instanceof FileTransferBalloonHolder && ((FileTransferBalloonHolder) part).mBinding != null) {
                            return (FileTransferBalloonHolder) part;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A part of a multipart body: its header and data lengths (uintvar), headers, data. */
    static void part(ByteArrayOutputStream out, byte[] headers, byte[] data) throws Exception {
        uintvar(out, headers.length);
        uintvar(out, data.length);
        out.write(headers);
        out.write(data);
    }

    private static void uintvar(ByteArrayOutputStream out, int value) {
        if (value >= 0x80) {
            uintvar7(out, value >>> 7);
        }
        out.write(value & 0x7F);
    }

    private static void uintvar7(ByteArrayOutputStream out, int value) {
        if (value >= 0x80) {
            uintvar7(out, value >>> 7);
        }
        out.write(0x80 | (value & 0x7F));
    }
}
