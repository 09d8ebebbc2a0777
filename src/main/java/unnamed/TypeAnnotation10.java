/*
 * Runtime-visible container annotation for types, holding an array of RepeatableAnnotation values.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAnnotation10 {
    RepeatableAnnotation[] value();
}
