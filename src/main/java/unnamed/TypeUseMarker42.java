/*
 * Documented annotation, kept at runtime, that applies to type uses and type parameters and is
 * itself tagged with two further annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@ProcessingAnnotation
@AnnotationTypeMarker5
public @interface TypeUseMarker42 {
}
