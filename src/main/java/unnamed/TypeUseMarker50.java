/*
 * Declares an empty type-use annotation carrying four marker meta-annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@RetentionMarker
@Target(ElementType.TYPE_USE)
@ProcessingAnnotation
@Inherited2
@AnnotationTypeMarker5
public @interface TypeUseMarker50 {
}
