package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatbotMessage;

/**
 * Handles a location a chatbot message carries (its location card), with the map provider to show
 * it in.
 */
public interface ChatbotLocationHandler {

    void onLocationMessage(@Nullable String mapProvider, @NonNull Location location, @NonNull LocationCard locationCard,
                           @NonNull ChatbotMessage request);
}
