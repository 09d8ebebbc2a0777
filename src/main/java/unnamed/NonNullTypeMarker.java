/*
 * Runtime-retained annotation for type uses and type parameters; it has no members, and its
 * meaning comes from the meta-annotations it carries.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ReviewedMarker
@LiteralQualifierMarker
@ProcessingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface NonNullTypeMarker {
}
