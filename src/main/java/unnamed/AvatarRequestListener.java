package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Listener of the highlighted-avatar request of ChatbotAvatarController.drawAvatar. Like the
 * listener of its image request, it tells config.overlay (when there is one) about the outcome and
 * returns false, so the view target still receives the failure or the drawable.
 */
public final class AvatarRequestListener extends BaseGlideListener<Drawable> {

    public final ChatbotAvatarController controller;
    public final AvatarConfig config;

    public AvatarRequestListener(@NonNull ChatbotAvatarController controller, @NonNull AvatarConfig config) {
        this.controller = controller;
        this.config = config;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                                @NonNull Target<Drawable> target, boolean isFirstResource) {
        UiLog.warn("ChatbotAvatarController", "drawAvatar.onLoadFailed", "Selected avatar drawable not loaded: " + e);
        if (config.overlay != null) {
            config.overlay.onCleared();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target,
                                   @NonNull DataSource dataSource, boolean isFirstResource) {
        if (config.overlay != null) {
            config.overlay.onDrawableReady(resource);
        }
        return false;
    }
}
