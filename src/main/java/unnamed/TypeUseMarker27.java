/*
 * Member-less annotation for type uses and type parameters, carrying several meta-annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented2
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@NonNullTypeQualifier
@ExperimentalApi
@NullabilityMarker
public @interface TypeUseMarker27 {
}
