/*
 * Marker annotation with no elements for type parameters and type uses, kept at runtime so
 * reflection can read it.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@ProcessingAnnotation
public @interface TypeUseMarker46 {
}
