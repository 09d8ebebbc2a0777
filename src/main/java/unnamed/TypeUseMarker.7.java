package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This can annotate type uses and type parameters only, not declarations.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@ExperimentalApi
public @interface TypeUseMarker {
}
