/*
 * A documented annotation kept at runtime, usable on type uses and type parameters, and itself
 * marked with AnnotationTargetMarker.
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
@AnnotationTargetMarker
public @interface TypeQualifier6 {
}
