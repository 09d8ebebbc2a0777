/*
 * Declares a documented, runtime-retained marker annotation with no members, annotated itself with
 * several other marker annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@AnnotationMarker4
@RuntimeMarkerAnnotation()
@MarkerAnnotation5()
@Flagged
public @interface MarkerAnnotation {
}
