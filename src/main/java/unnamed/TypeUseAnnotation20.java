/*
 * Member-less annotation for type uses and type parameters; with no Retention it defaults to
 * class-file retention.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@RuntimeMarkerAnnotation
@ExperimentalApi
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseAnnotation20 {
}
