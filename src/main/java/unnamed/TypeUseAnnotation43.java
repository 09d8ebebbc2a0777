/*
 * Marker annotation for type uses and type parameters, carrying several meta-annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@QualifierMarker
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ExperimentalApi
@RuntimeMarkerAnnotation
@NullabilityMarker
public @interface TypeUseAnnotation43 {}
