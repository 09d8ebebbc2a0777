/*
 * Marker annotation for methods, kept at runtime so reflection can find it; it has no elements.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@MetaAnnotation
public @interface MethodTracked {
}
