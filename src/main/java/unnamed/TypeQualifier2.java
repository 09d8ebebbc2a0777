/*
 * Marker annotation with no elements, for type uses and type parameters.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented2
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@AnnotationMarker4
@ExperimentalApi
public @interface TypeQualifier2 {}
