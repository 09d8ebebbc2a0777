package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A request listener that handles nothing itself: both callbacks return false, so Glide goes on
 * to update the target. Subclasses override the callback they need.
 */
public class BaseGlideListener<R> implements RequestListener<R> {

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                                @NonNull Target<R> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull R resource, @NonNull Object model, Target<R> target,
                                   @NonNull DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
