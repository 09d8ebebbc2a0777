package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Restricted to type uses and type parameters; it cannot annotate declarations.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ProcessingAnnotation
@AnnotationTypeMarker4
public @interface TypeUseQualifier {
}
