package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation usable only as an element type of other annotations.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@AnnotationMarker
public @interface MarkerAnnotation10 {
}
