package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation kept only in source. It is absent from class files and at runtime.
 */
@Retention(value= RetentionPolicy.SOURCE)
public @interface SourceMarker {
}
