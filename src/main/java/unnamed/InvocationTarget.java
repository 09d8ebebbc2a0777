package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks constructors and methods as invocation targets.
 */
@Target({ ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface InvocationTarget {
}
