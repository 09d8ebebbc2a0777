/*
 * A documented annotation kept at runtime that applies to type uses and type parameters. It
 * carries ProcessingAnnotation and Tag and declares no elements.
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
@ProcessingAnnotation
@Tag
public @interface TypeUseMarker5 {
}
