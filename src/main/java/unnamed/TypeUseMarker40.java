/*
 * Type-use annotation with no members, carrying four further meta-annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@TypeUseMeta
@ProcessingAnnotation
@AnnotationTypeMarker4
@AnnotationTypeMarker5
@Target(ElementType.TYPE_USE)
public @interface TypeUseMarker40 {
}
