/*
 * Runtime-retained, documented marker for type uses and type parameters that itself carries
 * RuntimeMarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface DocumentedTypeAnnotation {
}
