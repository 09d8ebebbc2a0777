/*
 * Declares a documented annotation with no members, kept at runtime and usable on type uses and
 * type parameters, and itself marked as a NonNullTypeQualifier.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@NonNullTypeQualifier
public @interface QualifiedTypeUse {
}
