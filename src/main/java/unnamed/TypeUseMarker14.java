/*
 * Documented marker annotation retained at runtime, usable on type uses and type parameters, with
 * no elements and three meta-annotations of its own.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ReviewedMarker
@ProcessingAnnotation
@MarkerAnnotation15
public @interface TypeUseMarker14 {
}
