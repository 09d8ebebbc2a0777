/*
 * Annotation for type uses and type parameters; kept at runtime, documented, and itself carrying
 * four marker annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@AnnotationTypeMarker5
@Retention(RetentionPolicy.RUNTIME)
@ReviewedMarker
@Documented
@ProcessingAnnotation
public @interface TypeUseAnnotation14 {
}
