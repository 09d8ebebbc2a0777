/*
 * Runtime-retained, documented annotation usable on any type use or type parameter, itself marked
 * with AnnotationTargetMarker.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@AnnotationTargetMarker
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAnnotation15 {
}
