/*
 * Deprecated, documented type-use annotation kept at runtime and itself tagged with
 * RuntimeMarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Deprecated
@RuntimeMarkerAnnotation
public @interface DeprecatedTypeUse {
}
