/*
 * Runtime-retained marker annotation with an empty target list, so it cannot be placed directly on
 * any declaration.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@MarkerAnnotation5
@NullabilityMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarkerAnnotation
public @interface NoTargetAnnotation4 {
}
