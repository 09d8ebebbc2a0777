/*
 * Marker type-qualifier annotation with no members, allowed on type uses and type parameters.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@TypeQualifier
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeQualifier14 {
}
