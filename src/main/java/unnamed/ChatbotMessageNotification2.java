/*
 * Holds the data for a notification about one chatbot message and keeps that notification current.
 * Between onResume and onPause it listens for configuration changes, for app-lock state on API 24
 * and up, and, when a history id was registered, for file transfer changes on that id. onOpen,
 * onClose and configuration changes each call notifyNotificationChanged. File transfer updates
 * feed updateFilePreview, which decodes a scaled preview once and applies it as a big-picture
 * style. getJsonForRestore writes the fields needed to rebuild the notification, and onResume and
 * onPause must be called in pairs so every listener added is removed again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStore;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * Class type that contains the all the information to be presented in the
 * Chatbot Message Notification.
 */
public class ChatbotMessageNotification2 extends SinglePeerChatNotification implements SessionListener, ConfigurationCache.ConfigChangeListener, ChatbotChatMessageCache.FileTransferListener {

    public static final int DEFAULT_VALUE = 0;

    @Nullable
    public final HistoryID historyId;

    @NonNull
    public final ChatbotMessage chatbotMessage;

    /**
     * Constructor.
     *
     * @param chatbotMessage   the {@link ChatbotMessage} associated to this notification layout.
     * @param registeredHistID the registered {@link HistoryID} to listen file transfer changes.
     */
    public ChatbotMessageNotification2(int categoryId, int id, @NonNull ChatbotMessage chatbotMessage, @Nullable HistoryID registeredHistID) {
        super(categoryId, id, chatbotMessage.getPeer());
        // Replaces the inherited log tag. The configuration refresh task is also named with it.
        TAG = "ChatbotMessageNotification";

        this.chatbotMessage = chatbotMessage;
        this.historyId = registeredHistID;
        // The notification's timestamp is taken from the message's history time, not from the time
        // the notification is created.
        setTimeStamp(chatbotMessage.getHistoryTimestamp().getTime());
    }

    @Override
    public void onOpen() {
        notifyNotificationChanged();
    }

    @Override
    public void onClose() {
        notifyNotificationChanged();
    }

    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean isMyProfile) {
        // The refresh is posted as a task through ThreadManager instead of running on the thread
        // that delivered the configuration change.
        WmcTask.Builder builder = new WmcTask.Builder(TAG);
        builder.setRunnable(() -> {
            notifyNotificationChanged();
        });
        ThreadManager.execute2(builder.build());
    }

    @Nullable
    @Override
    public HistoryID getHistoryId() {
        // A fresh id of type 256 is built from the message id on every call and does not depend on
        // the registered historyId field. The type 256 matches the history_type written by
        // getJsonForRestore.
        return new HistoryID(256, chatbotMessage.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The app-lock subscription happens only on API 24 and up. onPause tests the same
        // condition, so subscribe and unsubscribe stay matched.
        if (CompatUtils.isSdkAtLeast(24)) {
            AppPrivacyManager.getInstance().subscribeOnAppLockStateChanged(this);
        }
        ConfigurationCache.INSTANCE.listeners.add(this);
        if (historyId != null) {
            ChatbotChatMessageCache.getInstance().addFileTransferListener(historyId, this);
            // Loads the current transfer at once, so a preview can appear without waiting for the
            // next change event. A null transfer makes updateFilePreview return early.
            updateFilePreview(ChatbotChatMessageCache.getInstance().getChatbotFileTransfer(historyId));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (CompatUtils.isSdkAtLeast(24)) {
            AppPrivacyManager.getInstance().unsubscribeOnAppLockStateChanged(this);
        }

        ConfigurationCache.INSTANCE.listeners.remove(this);
        if (historyId != null) {
            ChatbotChatMessageCache.getInstance().entryListeners.remove(this);
        }
    }

    @Nullable
    @Override
    public JSONObject getJsonForRestore() {
        JSONObject jo = new JSONObject();

        try {
            // Type 256 and the message id are the same pair that getHistoryId builds.
            jo.put("history_type", 256);
            jo.put("history_id", chatbotMessage.getId());
            jo.put("numbers", getNumber());
            jo.put("timestamp", getTimeStamp());
            // alert_timestamp takes the inherited timestamp field, which is separate from the
            // getTimeStamp value written above.
            jo.put("alert_timestamp", timestamp);
            jo.put("is_bot", true);
            jo.put("messages", serializeMessages());
        } catch (JSONException exception) {
            // Any JSON failure is logged as an assertion and null is returned, so the caller never
            // receives a partly filled object.
            UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", exception));
            return null;
        }
        return jo;
    }

    public final void updateFilePreview(@Nullable FileTransferInfo fileTransferInfo) {

        if (fileTransferInfo == null) {
            return;
        }

        // The preview is applied only once. After a big-picture style is set, later transfer
        // updates return here.
        if (getBigPictureStyle() != null) {
            return;
        }

        final float chatbotImageWidth = 300.0f;
        float chatbotImageRatio = 1.79f; // width:height ratio
        // The target is 300 dp wide with a 1.79 width-to-height ratio. At 3x density the width is
        // 900 px and the height is (int)(900 / 1.79) = 502 px.
        final int width = (int) AppUtils.dpToPx(chatbotImageWidth);
        final int height = (int) (width / chatbotImageRatio);

        String thumbnailStorePath = FileStore.fullpath(fileTransferInfo.getThumbnailPath());
        String filePath = FileStore.fullpath(fileTransferInfo.getFilePath());
        // The thumbnail path is preferred. The full file path is used when the thumbnail path is
        // null or empty.
        String filePreviewPath = TextUtils.isEmpty(thumbnailStorePath) ? filePath : thumbnailStorePath;

        if (filePreviewPath == null) {
            return;
        }

        // get file id
        String fid = ChatbotProviderHolder.getInstance().getFileId(filePreviewPath);

        // do not update if it doesn't exist yet
        if (fid.isEmpty()) {
            UiLog.debug(TAG, "updateFtPreview", "Discard update: file doesn't yet exist. path=" + filePreviewPath);
            return;
        }

        // do the update
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the file scaled to width by height. A null bitmap leaves the notification
        // unchanged and no style is set, so a later transfer change can try again.
        Bitmap image = BitmapUtils.decodeFileIdScaled(fid, width, height, options);
        if (image != null) {
            setBigPictureStyle(image);

            // Apply BigPictureStyle on notification
            ChatNotificationUtils.applyBigPictureStyle(this, true);

            notifyNotificationChanged();
        }
    }

    @Override
    public void onFileTransferChanged(@NonNull FileTransferInfo fileTransfer) {
        // Every change on the registered transfer retries the preview. This is how a file that did
        // not exist yet on an earlier attempt is picked up later.
        updateFilePreview(fileTransfer);
    }
}
