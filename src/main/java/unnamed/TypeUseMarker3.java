/*
 * Memberless annotation for type uses and type parameters; without @Retention, it defaults to
 * CLASS.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@ExperimentalApi
public @interface TypeUseMarker3 {
}
