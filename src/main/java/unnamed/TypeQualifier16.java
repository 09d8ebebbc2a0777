/*
 * Marker annotation allowed on type uses and type parameter declarations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented2
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
public @interface TypeQualifier16 {
}
