package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Type-use qualifier annotation.
 */
@QualifierMarker
@Target(ElementType.TYPE_USE)
@TypeUseMarker
@CheckerMarker
@HierarchyMarker
public @interface Marker7 {
}
