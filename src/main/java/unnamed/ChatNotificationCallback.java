package unnamed;

import android.content.Context;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;

/**
 * Sends a prepared text message, or opens the conversation instead when the text is over the size
 * limit.
 */
public class ChatNotificationCallback implements MediaTransferCallback {

  public ChatNotificationCallback(final boolean silentMode, Context context) {
    this.appContext = context;
    this.silentMode = silentMode;
  }

  @Override
  public void onFinished() {
    UiLog.debug("ChatNotificationUtils", "sendSingleChatMessage.onTextMessageSetupCanceled", "Text message preparation canceled");
  }

  @Override
  public void onItemAvailable(final URI uri, final String text, final MediaType mediaType, int size) {
    // Oversized text is never sent. The conversation opens with the text prefilled and a general
    // notification is shown.
    if (ChatNotificationUtils.exceedsMessageSizeLimit(text, uri, silentMode)) {
      UiLog.debug("ChatNotificationUtils", "sendSingleChatMessage.onTextMessageReady", "sendSingleChatMessage. message exceeds the max size allowed, opening chat");
      ChatNotificationUtils.startConversationActivity(appContext, uri, text, silentMode);
      ChatNotificationUtils.showGeneralNotification(text);
    } else {
      ChatUtils2.sendTextMessage(uri, text, mediaType, FeatureActionCallback.WIDEBAND_RESET);
    }
  }

  public final Context appContext;
  public final boolean silentMode;
}
