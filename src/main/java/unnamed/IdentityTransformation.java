package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Doesn't actually perform any transformation on the resource, returns the source resource.
 */
public class IdentityTransformation<Z> implements ResourceTranscoder<Z, Z> {

    /**
     * One shared instance for every type. This works because transcode hands back its argument
     * unchanged.
     */
    public static final IdentityTransformation<?> IDENTITY = new IdentityTransformation<>();

    @Override
    @Nullable
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull RequestOptions options) {
        return toTranscode;
    }
}
