package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation that is retained only in source and not in class files.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker14 {
}
