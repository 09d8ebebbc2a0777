package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Meta-annotation of the API markers of methods and constructors (see Traceable).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface ApiAnnotation {
}
