/*
 * Annotation for type uses and type parameters, carrying the ProcessingAnnotation and
 * AnnotationTypeMarker4 meta-annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@ProcessingAnnotation
@AnnotationTypeMarker4
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ChatbotMarker {}
