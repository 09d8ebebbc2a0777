package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Type-use annotation marking types that can be null.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ProcessingAnnotation
@AnnotationTypeMarker4
public @interface NullableTypeAnnotation {}
