/*
 * Declares a memberless annotation that is kept at run time and may be placed on type uses and
 * type parameters.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@RuntimeMarkerAnnotation
@Documented
@ExperimentalApi
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@NullabilityMarker
public @interface TypeUseAnnotation49 {
}
