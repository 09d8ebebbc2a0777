/*
 * Declares a factory that builds a ModelLoader from Glide's MultiModelLoaderFactory registry and
 * can be cleared.
 */
package unnamed;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import androidx.annotation.NonNull;

public interface Converter<T, Y> {
	void clear();

	@NonNull
	ModelLoader<T, Y> convert(@NonNull MultiModelLoaderFactory registry);
}
