/*
 * Wraps one chat message as a single-peer history entry. The constructor takes the peer and
 * timestamp from the message, and the getters derive the history id, the sender and the restore
 * JSON from it. While resumed, the item is registered with the configuration cache and, from
 * Android N, with app-lock state changes. onPause removes both registrations, so onResume and
 * onPause must stay paired.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ChatMessageHistoryItem extends SinglePeerChatNotification implements SessionListener, ConfigurationCache.ConfigChangeListener {

    public static final int DEFAULT_FLAG = 0;

    /** Variables. */
    public final ChatMessage chatMessage;

    /**
     * Instantiates a new Chat message history item.
     *
     * @param typeId    the type id
     * @param category  the category
     * @param chatMessage the chat message
     */
    public ChatMessageHistoryItem(int typeId, int category, @NonNull ChatMessage chatMessage) {
        // The superclass peer comes from the message, so the message must be non-null; its history
        // timestamp then becomes the item's time stamp.
        super(typeId, category, chatMessage.getPeer());

        this.chatMessage = chatMessage;
        setTimeStamp(chatMessage.getHistoryTimestamp().getTime());
    }

    @Override
    public void onOpen() {
        notifyNotificationChanged();
    }

    @Override
    public void onClose() {
        notifyNotificationChanged();
    }

    @Nullable
    @Override
    public HistoryID getHistoryId() {
        // Pairs a fixed type of 1 with the message id, the same pair getJsonForRestore writes as
        // history_type and history_id.
        return new HistoryID(1, chatMessage.getId());
    }

    @Nullable
    @Override
    public URI getSenderUri() {
        // For an incoming message the sender is the item's peer uri; otherwise it is the device's
        // own uri.
        return chatMessage.getIncoming() ? uri : AppUtils.getMyUri();
    }

    @Override
    public boolean shouldShowAvatar(boolean isPreview) {
        chatMessage.getPeer();
        int[] mappings = ChatUtils2.cachedIntArray;

        // Previews are left unchanged
        if (isPreview) {
            // Because previews return here, the ternary in the comparison below always takes the
            // untrimmed content branch.
            return false;
        }

        // Verify if text has changed
        String currentText = getText();
        // When the stored text differs from the message content, the text is replaced and true
        // reports a change; a repeated call then finds equal text and returns false.
        if (!TextUtils.equals(currentText, isPreview ? HistoryEntryUtils.maybeTrimText(chatMessage.getContent(), chatMessage.getIncoming(), chatMessage.getTech()) : chatMessage.getContent())) {
            // Update text and refresh history item
            setText(chatMessage.getContent());
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public JSONObject getJsonForRestore() {
        // On JSONException an assertion is logged and null is returned instead of a partly filled
        // object.
        JSONObject result = new JSONObject();
        try {
            result.put("history_type", 1);
            result.put("history_id", chatMessage.getId());
            result.put("numbers", getNumber());
            result.put("timestamp", getTimeStamp());
            result.put("alert_timestamp", timestamp);
            result.put("is_bot", false);
            result.put("messages", serializeMessages());

            return result;
        } catch (JSONException e) {
            UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", e));
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).unsubscribeOnAppLockStateChanged(this);
        }
        ConfigurationCache.INSTANCE.listeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).subscribeOnAppLockStateChanged(this);
        }

        ConfigurationCache.INSTANCE.listeners.add(this);
    }

    @Override
    public void onConfigChanged(@NonNull Configuration cfg, boolean isMediaCfg) {
        // The configuration change is handled by a task tagged with TAG, which wraps this item and
        // is run through ThreadManager.
        WmcTask taskRunnable = new WmcTask.Builder(TAG)
                .setRunnable(new TaskRunnable11(this))
                .build();
        ThreadManager.execute(taskRunnable);
    }
}
