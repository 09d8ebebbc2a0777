/*
 * Wraps one chatbot message as a notification. The constructor fixes its timestamp, ticker and
 * text, and the resume/pause pair subscribes it to app-lock changes on SDK 24 and above. When a
 * history id was supplied, the pair also subscribes it to file-transfer updates for that history
 * entry. Each transfer update, and the cached transfer read on resume, goes through
 * loadBigPicture, which decodes a preview image at most once and switches the notification to
 * big-picture style. getJsonForRestore and getHistoryId identify the message by history type 256
 * and the message id, so a saved notification can be rebuilt.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStore;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public class ChatbotMessageNotification extends BaseNotification
    implements SessionListener, ChatbotChatMessageCache.FileTransferListener {

  public final ChatbotMessage chatbotMessage;
  /**
   * May be null; then onResume and onPause skip the chatbot file-transfer cache entirely, so no
   * big picture is ever loaded.
   */
  @Nullable
  public final HistoryID historyId;

  public ChatbotMessageNotification(int id,
      int number,
      @NonNull GroupChatInfoWrapper chatInfo,
      @NonNull ChatbotMessage chatbotMessage,
      @NonNull String text,
      @NonNull String title,
      @Nullable HistoryID historyId) {
    super(id, number, chatInfo);
    this.chatbotMessage = chatbotMessage;
    this.historyId = historyId;
    setTimeStamp(chatbotMessage.getHistoryTimestamp().getTime());
    if (!NotificationUtils.isMapPreviewEnabled()) {
      text = COMLibApp.getContext().getString(R.string.notification_message_location);
    }
    // The ticker is built from the title through a format string, while the text set next is the
    // possibly replaced body.
    setTicker(COMLibApp.getContext().getString(R.string.notification_message_text_ticker, title));
    setText(text);
  }

  /**
   * Built fresh on each call from history type 256 and the message id, matching the history_type
   * and history_id keys written by getJsonForRestore.
   */
  @Override
  @Nullable
  public HistoryID getHistoryId() {
    return new HistoryID(256, chatbotMessage.getId());
  }

  @Override
  @Nullable
  public JSONObject getJsonForRestore() {
    // Any JSONException is logged as an assertion and the method returns null instead of a partial
    // object; the messages entry comes from serializeMessages.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("history_type", 256);
      jsonObject.put("history_id", chatbotMessage.getId());
      jsonObject.put("numbers", getNumber());
      jsonObject.put("timestamp", getTimeStamp());
      jsonObject.put("alert_timestamp", timestamp);
      jsonObject.put("is_bot", true);
      jsonObject.put("messages", serializeMessages());
    } catch (JSONException e) {
      UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", e));
      return null;
    }
    return jsonObject;
  }

  @Override
  public void onPause() {
    // Undone in the reverse order of onResume: listeners are removed first and the base class is
    // paused last.
    if (historyId != null) {
      ChatbotChatMessageCache.getInstance().entryListeners.remove(this);
    }
    if (CompatUtils.isSdkAtLeast(24)) {
      ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).unsubscribeOnAppLockStateChanged(this);
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (CompatUtils.isSdkAtLeast(24)) {
      ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).subscribeOnAppLockStateChanged(this);
    }
    if (historyId != null) {
      ChatbotChatMessageCache.getInstance().addFileTransferListener(historyId, this);
      // Reads the transfer already cached for this history id, so a picture that is ready before
      // any listener callback is shown at once.
      loadBigPicture(ChatbotChatMessageCache.getInstance().getChatbotFileTransfer(historyId));
    }
  }

  @Override
  public void onClose() {
    // Both the close and open events only trigger notifyNotificationChanged; nothing else about
    // the notification changes here.
    notifyNotificationChanged();
  }

  @Override
  public void onOpen() {
    notifyNotificationChanged();
  }

  public final void loadBigPicture(@Nullable FileTransferInfo fileTransferInfo) {
    // The big-picture style is set at most once: after a bitmap is applied, later transfer updates
    // fall through this check. A null transfer, or a decode that yields no bitmap, leaves the
    // notification as it is, so a later update can try again.
    if (fileTransferInfo != null && getBigPictureStyle() == null) {
      int largeImageWidth = (int) AppUtils.dpToPx(300.0F);
      // Fixed 1.79 aspect ratio, e.g. 300dp at 2x density gives 600px wide and 600 / 1.79 =
      // 335.19, truncated to 335px high.
      int largeImageHeight = (int) (largeImageWidth / 1.79F);
      String fullPathTN = FileStore.fullpath(fileTransferInfo.getThumbnailPath());
      String fullPathFile = FileStore.fullpath(fileTransferInfo.getFilePath());
      // Prefers the thumbnail and falls back to the full file when the thumbnail path resolves to
      // null or empty.
      String messagePathTN = (TextUtils.isEmpty(fullPathTN)) ? fullPathFile : fullPathTN;
      Bitmap bigPicture =
          messagePathTN != null
              ? BitmapUtils.decodeScaled(
              messagePathTN,
              largeImageWidth,
              largeImageHeight)
              : null;
      if (bigPicture != null) {
        setBigPictureStyle(bigPicture);
        // Applied before the change notification, so the refreshed notification already carries
        // the big picture.
        ChatNotificationUtils.applyBigPictureStyle(this, true);
        notifyNotificationChanged();
      }
    }
  }

  /**
   * Each transfer update retries the load; once a picture is set, the guard in loadBigPicture
   * makes further updates no-ops.
   */
  @Override
  public void onFileTransferChanged(@NonNull FileTransferInfo fileTransferInfo) {
    loadBigPicture(fileTransferInfo);
  }
}
