/*
 * An annotation for type uses and type parameters, with default class-file retention.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@ExperimentalApi
public @interface TypeAnnotation9 {
}
