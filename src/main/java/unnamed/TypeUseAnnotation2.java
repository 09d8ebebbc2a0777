package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Usable only on type uses. It has no elements; its meaning comes from its meta-annotations.
 */
@MetaAnnotation
@Target(ElementType.TYPE_USE)
@ProcessingAnnotation
@MarkerAnnotation15
@AnnotationTypeMarker4
public @interface TypeUseAnnotation2 {
  // no elements
}
