/*
 * Marker annotation with no members, kept at runtime, included in generated documentation and
 * itself annotated with AnnotationType.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AnnotationType
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface DocumentedMarker4 {
}
