/*
 * Type-use marker with the default class retention, meta-annotated with Inherited2 and
 * ProcessingAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Inherited2
@ProcessingAnnotation
public @interface TypeUseMarker31 {
}
