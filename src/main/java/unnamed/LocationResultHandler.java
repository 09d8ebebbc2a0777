/*
 * Waits for a chatbot lookup, then shows the location message notification with the location,
 * silent flag, message, notification context and recipients captured at construction. Success and
 * failure differ only in how the chatbot's display name is derived, so a failed lookup still shows
 * the notification.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.Location;

import java.util.List;

import sg.caltevia.tpg4gvoice.location.LocationManager;

public class LocationResultHandler implements ChatbotRequestListener {

  public final Location location;
  public final boolean silent;
  public final ChatbotMessage chatbotMessage;
  public final NotificationContext notificationContext;
  public final List recipients;

  public LocationResultHandler(Location location, boolean silent, ChatbotMessage chatbotMessage,
      NotificationContext notificationContext, List recipients) {
    this.location = location;
    this.silent = silent;
    this.chatbotMessage = chatbotMessage;
    this.notificationContext = notificationContext;
    this.recipients = recipients;
  }

  @Override
  public void onFailure(@NonNull final String username, int code) {
    // On failure the label is built from the username alone; the failure code plays no part.
    final String chatbotName = ChatbotUtils.getChatbotUsernameLabel(username);
    LocationManager.showMessageNotification(location, silent, chatbotMessage,
        notificationContext, recipients, chatbotName);
  }

  @Override
  public void onSuccess(@NonNull final Chatbot chatbot) {
    // On success the label comes from the resolved chatbot.
    final String chatbotName = ChatbotUtils.getChatbotLabel(chatbot);
    LocationManager.showMessageNotification(location, silent, chatbotMessage,
        notificationContext, recipients, chatbotName);
  }
}
