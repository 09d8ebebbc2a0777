package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Meta-annotation of the component markers (see ComponentMarker2).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface TypeQuery {
}
