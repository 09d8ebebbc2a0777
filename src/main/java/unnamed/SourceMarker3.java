package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation for source.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceMarker3 {
}
