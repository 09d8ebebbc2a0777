package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an annotation type as a qualifier read by the type checker (see Marker7).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface CheckerMarker {
}
