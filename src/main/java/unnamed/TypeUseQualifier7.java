/*
 * Documented annotation kept at runtime, usable on type uses and type parameters, and tagged with
 * two marker annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ProcessingAnnotation
@AnnotationTypeMarker5
public @interface TypeUseQualifier7 {
}
