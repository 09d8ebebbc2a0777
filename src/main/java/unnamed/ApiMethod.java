/*
 * Member-less marker for methods, kept at runtime and shown in Javadoc; it itself carries
 * ApiVisibility.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@ApiVisibility
public @interface ApiMethod {
}
