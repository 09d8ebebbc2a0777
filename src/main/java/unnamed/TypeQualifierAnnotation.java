/*
 * Marker annotation with no members, documented and kept at runtime, applicable to type uses and
 * type parameters, and itself carrying two further annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@ProcessingAnnotation
public @interface TypeQualifierAnnotation {
}
