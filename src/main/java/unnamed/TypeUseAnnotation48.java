/*
 * Runtime-visible container for type uses and type parameters, holding an array of
 * TypeAnnotationRepeatable values.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseAnnotation48 {
    TypeAnnotationRepeatable[] value();
}
