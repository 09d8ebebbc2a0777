/*
 * Annotation with no elements, usable only on type uses, carrying several meta-annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@MetaAnnotation
@Target({ElementType.TYPE_USE})
@ReviewedMarker
@ProcessingAnnotation
@MarkerAnnotation15
public @interface TypeUseAnnotation10 {
}
