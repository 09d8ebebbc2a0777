/*
 * Marks methods and constructors; kept at runtime and documented, and carries ApiLevel and
 * AnnotationTypeMarker2.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@ApiLevel
@Retention(RetentionPolicy.RUNTIME)
@AnnotationTypeMarker2
@Documented
public @interface MethodAnnotation4 {
}
