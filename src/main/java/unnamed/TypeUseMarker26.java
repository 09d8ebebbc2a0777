/*
 * Marker annotation for type uses and type parameters, carrying two meta-annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@AnnotationTypeMarker4
@ProcessingAnnotation
public @interface TypeUseMarker26 {
}
