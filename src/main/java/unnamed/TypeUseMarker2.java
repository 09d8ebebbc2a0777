/*
 * Documented, runtime-retained annotation for type uses and type parameters, itself tagged with
 * three marker annotations; it declares no elements.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@MarkerAnnotation5
@RuntimeMarkerAnnotation
@NullabilityMarker
public @interface TypeUseMarker2 {
}
