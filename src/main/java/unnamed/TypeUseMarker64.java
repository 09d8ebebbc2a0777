/*
 * Runtime-retained type-use marker annotation with no members, itself tagged with
 * ProcessingAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@ProcessingAnnotation
public @interface TypeUseMarker64 {
    // Intentionally empty
}
