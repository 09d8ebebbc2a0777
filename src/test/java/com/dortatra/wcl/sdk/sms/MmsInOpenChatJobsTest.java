package com.dortatra.wcl.sdk.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.SingleChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

import stubs.sms.SmsProviderStandIn;
import unnamed.BaseChatFragment;
import unnamed.ChatMessageBindingBase;
import unnamed.SharedHelperHolder;

/**
 * An MMS downloaded while the chat with its sender is open shows its text there once the app's MMS cache has read it.
 * A class of its own: its app starts in a fresh process (MmsViewerJobsTest's test leaves the app's singletons behind).
 */
@RunWith(RobolectricTestRunner.class)
public class MmsInOpenChatJobsTest {

    @Test
    public void mmsDownloadedInItsOpenChatShowsItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        SmsProviderStandIn.register();
        SetUpApp.launch();
        SmsMmsJobsTest.pushMms(app, SmsMmsJobsTest.hex(MmsViewerJobsTest.NOTIFICATION_IND));
        URI sender = new URI.Builder("+15550055", null).build();
        SmsMmsJobsTest.waitFor(() -> !SmsMmsJobsTest.history(sender).isEmpty());
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                SharedHelperHolder.getHelper().createChatIntent(app, sender)).setup().get();
        BaseChatFragment fragment = (BaseChatFragment) chat.getCurrentFragment();

        // the user downloads it there: it shows as being parsed (nothing in the chat reads it)
        ByteArrayOutputStream conf = new ByteArrayOutputStream();
        conf.write(SmsMmsJobsTest.hex(MmsViewerJobsTest.RETRIEVE_CONF_HEADERS));
        MmsViewerJobsTest.part(conf, SmsMmsJobsTest.hex("038381EA8E746578745F302E74787400"), "See you at the station".getBytes("UTF-8"));
        SmsMmsJobsTest.downloadMms(app, sender, "http://127.0.0.1/mms/3", conf.toByteArray());
        int id = SmsMmsJobsTest.mms(sender).getId();
        SmsMmsJobsTest.waitFor(() -> transferred(SetUpApp.messageItem(fragment, 2, id)));
        // the main tabs' chat list lists it (its row reads the MMS into the app's MMS cache): the chat shows its text
        Robolectric.buildActivity(TabNavActivity.class).setup();
        SmsMmsJobsTest.waitFor(() -> MmsViewerJobsTest.textPart(fragment, id) != null);
        assertEquals("See you at the station", ((ChatMessageBindingBase) MmsViewerJobsTest.textPart(fragment, id).mBinding).text.getText().toString());
    }

    /** The chat's item of the MMS holds it as downloaded. */
    private static boolean transferred(BaseMessageItem item) {
        return item != null && ((FileTransferInfo) ((HistoryEntryData<?>) item.historyEntry).getData()).getState()
                == FileTransferInfo.State.FT_STATE_TRANSFERRED;
    }
}
