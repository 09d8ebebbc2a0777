package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an annotation type that applies to methods and constructors (see AnnotatedExecutable).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface ExecutableScope {
}
