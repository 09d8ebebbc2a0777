/*
 * An internal, error-level deprecated disposable handle that decides whether a given non-null
 * throwable is accepted.
 */
package unnamed;

import kotlin.DeprecationLevel;

@kotlin.Deprecated(
        message = "This is internal API and may be removed in the future releases",
        level = DeprecationLevel.ERROR
)
@InternalApiMarker
public interface ThrowableFilter extends DisposableHandle {
    @InternalApiMarker
    boolean accepts(@androidx.annotation.NonNull Throwable throwable);
}
