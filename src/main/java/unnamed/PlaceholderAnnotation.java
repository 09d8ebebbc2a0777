/*
 * Documented runtime annotation with an empty target list, so it can appear only as a member value
 * inside other annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@RuntimeMarkerAnnotation
@AnnotationMarker4
public @interface PlaceholderAnnotation {}
