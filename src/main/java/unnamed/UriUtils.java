package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;

public final class UriUtils {

    /**
     * Concatenates the given prefix, uri and trailing strings.
     *
     * @return Formatted string
     */
    public static String formatUri(String prefix, Uri uri, String middle, String suffix) {
        // A null argument appears as "null" in the result. The uri contributes its toString text.
        return prefix + uri + middle + suffix;
    }

    /**
     * The chatbot URI of a chatbot conversation id: the id as a sip URI (a "sip:" prefix is added
     * when missing, as ChatbotUtils.toSipUri does for service ids).
     */
    @NonNull
    public static URI createChatbotURIFromConversationId(@NonNull String conversationId) {
        return COMLibApp.uri().builder(ChatbotUtils.toSipUri(conversationId)).build();
    }

    /**
     * @return whether the conversation with the given URI is accepted by the filter.
     */
    public static boolean matches(@NonNull URI uri, @NonNull ConversationFilter filter) {
        return filter.accepts(new ConversationId(uri));
    }

    /**
     * @return whether the given URI addresses a conversation of the given type.
     */
    public static boolean matchesUri(URI uri, @NonNull ConversationTypes type) {
        return type.matches(uri);
    }
}
