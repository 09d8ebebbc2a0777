/*
 * Marker annotation with SOURCE retention: the compiler discards it, so it appears neither in
 * class files nor through reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker4 {
}
