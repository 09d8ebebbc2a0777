/*
 * Runtime-retained, documented annotation with no members, itself marked with DatabaseEntity and
 * AnnotationMarker.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@DatabaseEntity
@AnnotationMarker
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DocumentedMarker {
}
