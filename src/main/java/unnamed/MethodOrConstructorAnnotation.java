/*
 * Marker annotation for methods and constructors, kept at run time for reflection, listed in
 * Javadoc and itself marked ApiVisibility.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ApiVisibility
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodOrConstructorAnnotation {
}
