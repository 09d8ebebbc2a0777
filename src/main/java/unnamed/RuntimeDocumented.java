/*
 * Documented marker annotation with no elements, kept at runtime and itself tagged with
 * DatabaseEntity and AnnotationMarker.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@DatabaseEntity
@Documented
@Retention(RetentionPolicy.RUNTIME)
@AnnotationMarker
public @interface RuntimeDocumented {
}
