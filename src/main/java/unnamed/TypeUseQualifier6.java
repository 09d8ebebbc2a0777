/*
 * Runtime-kept annotation for type uses and type parameters whose value holds an array of
 * TypeUseAnnotation24 annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseQualifier6 {
    TypeUseAnnotation24[] value();
}
