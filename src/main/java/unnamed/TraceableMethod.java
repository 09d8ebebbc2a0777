/*
 * Marker annotation for methods and constructors. It is kept at runtime, listed in Javadoc, and
 * itself tagged with AnnotationTypeMarker and ApiVisibility.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@AnnotationTypeMarker
@ApiVisibility
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface TraceableMethod {
}
