/*
 * Marker annotation with no members for methods and constructors, kept at runtime so reflection
 * can see it.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.METHOD, ElementType.CONSTRUCTOR})
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
public @interface MethodOrConstructorMarker {
}
