package unnamed;

import com.bumptech.glide.TransitionOptions;

/**
 * A typed request builder based on {@link TransitionOptions}.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public final class TypedBuilder<TranscodeType> extends TransitionOptions<TypedBuilder<TranscodeType>, TranscodeType> {
}
