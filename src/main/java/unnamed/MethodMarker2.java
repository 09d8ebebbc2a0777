/*
 * Documented method and constructor marker with no members, kept at runtime and itself annotated
 * with AnnotationTypeMarker and NestedAnnotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@AnnotationTypeMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@NestedAnnotation
public @interface MethodMarker2 {

}
