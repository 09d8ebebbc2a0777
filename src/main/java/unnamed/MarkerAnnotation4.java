/*
 * Memberless, documented annotation kept at runtime; its empty target list makes it inapplicable
 * to any declaration, and it carries several marker annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TypeAnnotationMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(
        {}
)
@MarkerAnnotation5
@ScopeMarker
@RuntimeMarkerAnnotation
@AnnotationMarker4
@NullabilityMarker
public @interface MarkerAnnotation4 {
}
