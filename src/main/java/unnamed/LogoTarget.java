/*
 * Avatar load callback that sets a loaded drawable as the logo of the chatbot fragment's toolbar,
 * skipping it when the fragment is no longer alive.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class LogoTarget implements AvatarLoadCallback {
    public final ChatbotChatFragment chatFragment;

    public LogoTarget(ChatbotChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onDrawableReady(@NonNull Drawable resource) {
        // A null fragment throws NullPointerException before the alive check runs.
        Objects.requireNonNull(chatFragment);
        if (!CompatUtils.isFragmentAlive(chatFragment)) {
            return;
        }
        chatFragment.toolbar.setLogo(resource);
    }
}
