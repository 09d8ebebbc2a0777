/*
 * Runtime-retained annotation for type uses and type parameters, with several meta-annotations
 * including a nullability marker; it has no members.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarkerAnnotation
@ExperimentalApi
@NullabilityMarker
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullableTypeUse {
}
