/*
 * Extends Job with a way to read the CancellationException that cancelled it; the ERROR-level
 * Kotlin deprecation makes any use from Kotlin a compile error.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.DeprecationLevel;
import kotlinx.coroutines.InternalCoroutinesApi;

@kotlin.Deprecated(
        level = DeprecationLevel.ERROR,
        message = "This is internal API and may be removed in the future releases"
)
@InternalCoroutinesApi
public interface CancellableJob extends Job {

    @InternalCoroutinesApi
    @androidx.annotation.NonNull
    CancellationException getCancellationCause();

}
