/*
 * Marker annotation with no members, kept at runtime and included in documentation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AnnotationType
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MarkerAnnotation11 {
}
