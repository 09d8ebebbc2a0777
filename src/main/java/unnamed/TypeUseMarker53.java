/*
 * Runtime-retained annotation for type uses and type parameters with no members; its effect comes
 * entirely from the qualifier meta-annotations placed on it.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@TypeQualifierMarker
@DefaultQualifierMarker
@Retention(RetentionPolicy.RUNTIME)
@ProcessingAnnotation
public @interface TypeUseMarker53 {
}
