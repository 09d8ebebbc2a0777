/*
 * A marker annotation with no members. It applies to type uses and type parameters and is kept at
 * runtime for reflection.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@ExperimentalApi
@TypeQualifierMarker
@TypeUseMarker
public @interface TypeAnnotation13 {
}
