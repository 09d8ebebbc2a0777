package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention means the compiler drops it, so reflection never sees it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker15 {
}
