/*
 * Declares a marker annotation with no elements that may be applied to type uses and type
 * parameters.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented2
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@MarkerAnnotation5
@RuntimeMarkerAnnotation
@AnnotationMarker4
public @interface ApiMarker {
}
