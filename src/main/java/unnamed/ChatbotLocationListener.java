/*
 * Implements ChatbotLocationHandler's location-message callback, which receives a map provider
 * name, a location, its card and the originating chatbot message.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatbotMessage;

public class ChatbotLocationListener implements ChatbotLocationHandler {
    public final void onLocationMessage(@Nullable String mapProvider, @NonNull Location location, @NonNull LocationCard locationCard, @NonNull ChatbotMessage request) {
        throw null;
    }
}
