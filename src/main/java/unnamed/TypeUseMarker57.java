/*
 * Annotation kept at runtime with no members. It can be placed on type uses and type parameters
 * and carries three other marker annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@ExperimentalApi
@NullabilityMarker
public @interface TypeUseMarker57 {
}
