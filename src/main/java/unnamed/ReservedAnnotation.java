/*
 * Documented annotation retained at runtime. Its empty @Target means it can't annotate any
 * declaration and can only serve as an element type inside other annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {})
@ReviewedMarker
@ProcessingAnnotation
@AnnotationTypeMarker5
public @interface ReservedAnnotation {
}
