/*
 * Declares an annotation with no members for type uses and type parameters. It is kept at run time
 * and carries QualifierMarker and RuntimeMarkerAnnotation.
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
@QualifierMarker
@RuntimeMarkerAnnotation
public @interface ProcessingAnnotation {
}
