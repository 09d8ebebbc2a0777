/*
 * Avatar load callback that puts the loaded drawable into a ChatbotDetailsFragment's avatar view
 * and ignores results that arrive once the fragment is no longer alive.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class ImageDrawableTarget implements AvatarLoadCallback {
    public final ChatbotDetailsFragment fragment;

    public ImageDrawableTarget(ChatbotDetailsFragment chatbotDetailsFragment) {
        this.fragment = chatbotDetailsFragment;
    }

    @Override
    public void onDrawableReady(@NonNull Drawable drawable) {
        ChatbotDetailsFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // When CompatUtils reports the fragment as not alive, a late load leaves the view
        // untouched.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }
        this.fragment.avatarView.setImageDrawable(drawable);
    }

    @Override
    public void onCleared() {
    }
}
