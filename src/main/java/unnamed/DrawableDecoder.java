/*
 * Glide decoder that wraps an already created Drawable source in a resource that does not own it;
 * width, height and options are ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;

public class DrawableDecoder implements ResourceDecoder {
	public DrawableDecoder() {
	}

	/**
	 * Accepts every source, but the cast throws ClassCastException for a source that is not a
	 * Drawable.
	 */
	@Override
	public boolean handles(@NonNull Object source, @NonNull Options options)
			throws IOException {
		Drawable drawable = (Drawable) source;
		return true;
	}

	@Override
	@Nullable
	public Resource decode(@NonNull Object source, int width, int height,
			@NonNull Options options) throws IOException {
		Drawable drawable = (Drawable) source;
		// A null source yields no resource.
		return drawable != null ? new NonOwnedDrawableResource(drawable) : null;
	}
}
