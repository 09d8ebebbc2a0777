package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Places a qualifier annotation type in the checker's qualifier hierarchy (see Marker7).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface HierarchyMarker {
}
