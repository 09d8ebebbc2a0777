/*
 * Marker annotation without members, applicable to type uses and type parameters.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@ExperimentalApi
@AnnotationMarker4
@RuntimeMarkerAnnotation
@Documented2
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseMarker67 {
}
