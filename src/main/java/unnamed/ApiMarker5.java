/*
 * Documented method annotation, kept at runtime so reflection can read it, and itself marked with
 * ApiVisibility.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@ApiVisibility
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiMarker5 {
}
