package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Meta-annotation of the experimental type-use markers (see TypeParameterMarker2).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface ExperimentalHelpMarker {
}
