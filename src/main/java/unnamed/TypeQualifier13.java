/*
 * Marker annotation for type uses and type parameters, with no members.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ExperimentalApi
@RuntimeMarkerAnnotation
public @interface TypeQualifier13 {
}
