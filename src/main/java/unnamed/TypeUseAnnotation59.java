package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Type-use annotation.
 */
@Documented2
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@NonNullTypeQualifier
@AnnotationMarker4
@ExperimentalApi
@NullabilityMarker
public @interface TypeUseAnnotation59 {

}
