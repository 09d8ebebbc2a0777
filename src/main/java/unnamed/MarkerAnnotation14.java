/*
 * Member-less marker annotation, documented and kept at runtime so reflection can see it.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@ServiceMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@AnnotationMarker
public @interface MarkerAnnotation14 {
}
