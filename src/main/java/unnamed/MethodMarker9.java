/*
 * Member-free annotation for methods; recorded in class files and javadoc but not readable by
 * reflection at runtime.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Documented
@Retention(value = RetentionPolicy.CLASS)
public @interface MethodMarker9 {
}
