package sg.caltevia.tpg4gvoice.chats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import unnamed.ChatManagerImpl;
import unnamed.UriUtils3;

/**
 * Lazily built singleton of the chat manager (ChatManagerImpl: the current chat, who is typing,
 * group chat photos), with the chat helpers callers reach through it.
 */
@Keep
public class ChatManager {
    public static volatile ChatManagerImpl instance;

    @Keep
    public static ChatManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManagerImpl();
                }
            }
        }
        return instance;
    }

    /** The user part of a peer address (its number or user name). */
    @NonNull
    public static String getUserPart(@NonNull URI uri) {
        return UriUtils3.getUserPart(uri);
    }

    @Nullable
    public static URI makePhoneNumberUri(@Nullable String phoneNumber) {
        return UriUtils3.makePhoneNumberUri(phoneNumber);
    }
}
