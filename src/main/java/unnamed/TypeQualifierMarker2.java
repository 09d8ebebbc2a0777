/*
 * Runtime-retained annotation without elements for type uses and type parameters, listed in
 * Javadoc. It is itself annotated with three further annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@ReviewedMarker
@ProcessingAnnotation
@AnnotationTypeMarker5
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeQualifierMarker2 {
}
