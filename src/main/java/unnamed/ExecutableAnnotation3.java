/*
 * Marker annotation with no members, applicable only to constructors and methods.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface ExecutableAnnotation3 {
}
