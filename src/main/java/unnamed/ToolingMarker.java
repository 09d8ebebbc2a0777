package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A meta-annotation carrying no value (Profiled carries it).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface ToolingMarker {
}
