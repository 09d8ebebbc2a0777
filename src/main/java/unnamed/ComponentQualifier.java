package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an annotation type as a qualifier of components (see ComponentMarker2).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface ComponentQualifier {
}
